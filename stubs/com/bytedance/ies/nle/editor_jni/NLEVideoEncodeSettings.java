// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings (no registry serves it):
// an export's frame rate, size, watermark and encoder choices.
package com.bytedance.ies.nle.editor_jni;

public class NLEVideoEncodeSettings {
  /** The encoder choices of the compile step. */
  public static class VideoCompileEncodeSetting {
    private boolean useHWEncoder;
    private boolean supportHWEncoder;

    public boolean isUseHWEncoder() { return useHWEncoder; }
    public void setUseHWEncoder(boolean v) { useHWEncoder = v; }
    public boolean isSupportHWEncoder() { return supportHWEncoder; }
    public void setSupportHWEncoder(boolean v) { supportHWEncoder = v; }
    public void setIsSupportHWEncoder(boolean v) { supportHWEncoder = v; }
  }

  public VideoCompileEncodeSetting mVideoCompileEncodeSetting = new VideoCompileEncodeSetting();
  public NLEWatermarkParam mWatermarkParam;
  private int fps = 30;
  private int gopSize;
  private int resizeMode;
  private int bps;
  private PairIntInt outputSize = new PairIntInt(720, 1280);
  private PairIntInt watermarkSize;
  private String externalSettingsJsonStr = "";
  private boolean supportHWEncoder;

  public int getFps() { return fps; }
  public void setFps(int v) { fps = v; }
  public int getGopSize() { return gopSize; }
  public void setGopSize(int v) { gopSize = v; }
  public int getResizeMode() { return resizeMode; }
  public void setResizeMode(int v) { resizeMode = v; }
  public int getBps() { return bps; }
  public void setBps(int v) { bps = v; }
  public PairIntInt getOutputSize() { return outputSize; }
  public void setOutputSize(PairIntInt v) { outputSize = v; }
  public PairIntInt getWatermarkSize() { return watermarkSize; }
  public void setWatermarkSize(PairIntInt v) { watermarkSize = v; }
  public String getExternalSettingsJsonStr() { return externalSettingsJsonStr; }
  public void setExternalSettingsJsonStr(String v) { externalSettingsJsonStr = v; }
  public boolean isSupportHWEncoder() { return supportHWEncoder; }
  public void setSupportHWEncoder(boolean v) { supportHWEncoder = v; }
  public void setIsSupportHWEncoder(boolean v) { supportHWEncoder = v; }
}
