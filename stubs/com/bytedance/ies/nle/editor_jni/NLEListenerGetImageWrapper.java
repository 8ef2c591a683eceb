// Stand-in for the NLE SDK's director class com.bytedance.ies.nle.editor_jni.NLEListenerGetImageWrapper (no
// registry serves it): receives the frame image that a seek asked for.
package com.bytedance.ies.nle.editor_jni;

public class NLEListenerGetImageWrapper {
  public int onGetImageDataCalled(byte[] data, int pts, int width, int height, float score) { return 0; }
}
