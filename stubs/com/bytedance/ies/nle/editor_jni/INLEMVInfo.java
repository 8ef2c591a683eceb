// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMVInfo (no registry serves it): a session's MV template information.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMVInfo {
  void setMVListener(INLEListenerMVInit l);
  NLEMVInfoBean getMVInfo();
  NLEMVAudioInfo getMVOriginalBackgroundAudio();
  long getMVDuration();
}
