// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMVInfoBean (no registry serves it): the MV
// template in use (none in this stand-in, which applies no MV).
package com.bytedance.ies.nle.editor_jni;

public class NLEMVInfoBean {
  private String path = "";
  private long duration;

  public String getPath() { return path; }
  public void setPath(String v) { path = v; }
  public long getDuration() { return duration; }
  public void setDuration(long v) { duration = v; }
}
