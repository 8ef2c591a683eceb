// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerAsyncReleaseEngineUnitResource (no registry serves it): the engine released its resources.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerAsyncReleaseEngineUnitResource {
  void onReleaseEngineUnitResourceSuccess();

  void onReleaseEngineUnitResourceError(int code);
}
