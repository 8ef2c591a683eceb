// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEFilterRuntime (no registry serves it): a session's filter queries.
package com.bytedance.ies.nle.editor_jni;

public interface INLEFilterRuntime {
  float getColorFilterIntensity(String filterPath);
  int updateMultiComposerNodes(VecString nodePaths, VecString nodeKeys, VecFloat nodeValues, String nleSlotUUID);
  VecInt checkComposerNodeExclusion(String newNodePath, String oldNodePath, String nodeKey);
  int doLensOneKeyDetect();
}
