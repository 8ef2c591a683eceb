// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerKeyframe (no registry serves it): a keyframe's values at a time.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerKeyframe {
  void onKeyFrameProcess(String parentId, long time, String json, KeyframeType keyframeType);
}
