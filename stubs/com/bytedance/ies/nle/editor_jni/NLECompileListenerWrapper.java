// Stand-in for the NLE SDK's director class com.bytedance.ies.nle.editor_jni.NLECompileListenerWrapper (no
// registry serves it): an export listener to subclass.
package com.bytedance.ies.nle.editor_jni;

public abstract class NLECompileListenerWrapper implements INLEListenerCompile {
  @Override public void onCompileProgress(float progress) {}

  @Override public void onCompileDone() {}

  @Override public void onCompileError(int error, int ext, float f, String msg) {}
}
