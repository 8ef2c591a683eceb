// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerSeek (no registry serves it): a seek has reached its frame.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerSeek {
  void onSeekDone(int ret);
}
