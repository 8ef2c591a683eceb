// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerGetImage (no registry serves it): the frame image a seek asked for.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerGetImage {
  int onGetImageData(byte[] data, int pts, int width, int height, float score);
}
