// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentVideo (no registry serves it): a video clip: its canvas style, crop and alpha; an audio segment too, for its sound (the editor casts it so).
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentVideo extends NLESegmentAudio {
  public NLESegmentVideo() {}

  public NLESegmentVideo(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentVideo dynamicCast(NLENode node) { return cast(node, NLESegmentVideo.class); }

  public NLEStyCanvas getCanvasStyle() { return c("canvasStyle", NLEStyCanvas.class); }
  public void setCanvasStyle(NLEStyCanvas v) { pc("canvasStyle", v); }
  public NLEStyCrop getCrop() { return c("crop", NLEStyCrop.class); }
  public void setCrop(NLEStyCrop v) { pc("crop", v); }
  public float getAlpha() { return f("alpha", 1); }
  public void setAlpha(float v) { p("alpha", v); }
  public NLESegmentVideo getVideoSegment() { return this; }
}
