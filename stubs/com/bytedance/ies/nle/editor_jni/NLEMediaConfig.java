// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMediaConfig (no registry serves it): a media
// session's work folder and logging.
package com.bytedance.ies.nle.editor_jni;

public class NLEMediaConfig {
  private String workSpace = "";
  private LogLevel mediaLogLevel = LogLevel.LEVEL_INFO;
  private boolean enableLogExecutor;

  public String getWorkSpace() { return workSpace; }
  public void setWorkSpace(String v) { workSpace = v; }
  public LogLevel getMediaLogLevel() { return mediaLogLevel; }
  public void setMediaLogLevel(LogLevel v) { mediaLogLevel = v; }
  public boolean getEnableLogExecutor() { return enableLogExecutor; }
  public void setEnableLogExecutor(boolean v) { enableLogExecutor = v; }
}
