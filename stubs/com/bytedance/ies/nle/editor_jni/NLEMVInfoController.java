// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMVInfoController (no registry serves it):
// this stand-in applies no MV template, so the answers are empty.
package com.bytedance.ies.nle.editor_jni;

public class NLEMVInfoController {
  public NLEMVInfoBean getMVInfo() { return new NLEMVInfoBean(); }
  public NLEMVAudioInfo getMVOriginalBackgroundAudio() { return new NLEMVAudioInfo(); }
  public long getMvDuration() { return 0; }
}
