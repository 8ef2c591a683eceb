// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerCommon (no registry serves it): an engine info or error message (type, int, float, text).
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerCommon {
  void onCallback(int type, int intValue, float floatValue, String msg);
}
