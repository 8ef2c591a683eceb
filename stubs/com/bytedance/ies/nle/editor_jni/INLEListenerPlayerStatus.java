// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerPlayerStatus (no registry serves it): the player started, paused, stopped or was destroyed.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerPlayerStatus {
  void onPlay();

  void onPause();

  void onStop();

  void onDestroy();
}
