// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMVAudioInfo (no registry serves it): an MV
// template's own background audio.
package com.bytedance.ies.nle.editor_jni;

public class NLEMVAudioInfo {
  private String path = "";
  private long trimIn;
  private long trimOut;

  public String getPath() { return path; }
  public void setPath(String v) { path = v; }
  public long getTrimIn() { return trimIn; }
  public void setTrimIn(long v) { trimIn = v; }
  public long getTrimOut() { return trimOut; }
  public void setTrimOut(long v) { trimOut = v; }
}
