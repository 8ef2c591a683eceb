// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEWatermarkParam (no registry serves it): an
// export's watermark images, place and size.
package com.bytedance.ies.nle.editor_jni;

public class NLEWatermarkParam {
  private VecString images = new VecString();
  private int xOffset, yOffset, width, height, interval;
  private float rotation;

  public VecString getImages() { return images; }
  public void setImages(VecString v) { images = v; }
  public int getXOffset() { return xOffset; }
  public void setXOffset(int v) { xOffset = v; }
  public int getYOffset() { return yOffset; }
  public void setYOffset(int v) { yOffset = v; }
  public int getWidth() { return width; }
  public void setWidth(int v) { width = v; }
  public int getHeight() { return height; }
  public void setHeight(int v) { height = v; }
  public int getInterval() { return interval; }
  public void setInterval(int v) { interval = v; }
  public float getRotation() { return rotation; }
  public void setRotation(float v) { rotation = v; }
}
