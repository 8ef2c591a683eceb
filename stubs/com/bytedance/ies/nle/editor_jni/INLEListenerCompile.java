// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerCompile (no registry serves it): an export's progress (0..1), completion or error.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerCompile {
  void onCompileProgress(float progress);

  void onCompileDone();

  void onCompileError(int error, int ext, float f, String msg);
}
