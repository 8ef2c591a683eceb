// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMediaSettingsController (no registry serves
// it): the session's playback settings. The player reads the preview frame rate and loop play.
package com.bytedance.ies.nle.editor_jni;

public class NLEMediaSettingsController {
  private int previewFps = 30;
  private boolean loopPlay;
  private boolean autoPrepare;
  private boolean effectEnabled = true;
  private int pageMode;

  public int setPreviewFps(int fps) { if (fps <= 0) return NLEError.PARAM_INVALID.swigValue(); previewFps = fps; return 0; }
  public int getPreviewFps() { return previewFps; }
  public void setLoopPlay(boolean loop) { loopPlay = loop; }
  public boolean isLoopPlay() { return loopPlay; }
  public void setAutoPrepare(boolean v) { autoPrepare = v; }
  public int enableEffect(boolean enable) { effectEnabled = enable; return 0; }
  public void setPageMode(int mode) { pageMode = mode; }
  // switches of the real engine's renderer and decoder, which this stand-in does not have
  public void setSurfaceReDraw(boolean enable) {}
  public void enableHighSpeedForSingle(boolean enable) {}
  public void enableSimpleProcessor(boolean enable) {}
  public void setDleEnabledPreview(boolean enable) {}
  public void setDleEnabled(boolean enable) {}
  public int setDestroyVersion(boolean old) { return 0; }
  public void setImageResizeInfo(int width, int height, NLEResFillMode mode, NLEResizeAlgorithm algorithm) {}
  public void enableImageEditor(boolean enable) {}
  public void setForceDetectForFirstFrameByClip(boolean value) {}
  public void setDldEnabled(boolean enable) {}
  public void setDldThrVal(int value) {}
}
