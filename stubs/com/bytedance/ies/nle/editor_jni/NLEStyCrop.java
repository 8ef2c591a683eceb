// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEStyCrop (no registry serves it): a clip's crop corners, normalized.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Crop corners as eight coordinates, each getter reading the key its setter writes; the
 * right-corner x values and lower-corner y values pass 1 where the others pass 0.
 */
public class NLEStyCrop extends NLENode {
  public NLEStyCrop() {}

  public NLEStyCrop(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEStyCrop dynamicCast(NLENode node) { return cast(node, NLEStyCrop.class); }
  public float getXLeft() { return f("XLeft", 0); }
  public void setXLeft(float v) { p("XLeft", v); }
  public float getYUpper() { return f("YUpper", 0); }
  public void setYUpper(float v) { p("YUpper", v); }
  public float getXRightUpper() { return f("XRightUpper", 1); }
  public void setXRightUpper(float v) { p("XRightUpper", v); }
  public float getYRightUpper() { return f("YRightUpper", 0); }
  public void setYRightUpper(float v) { p("YRightUpper", v); }
  public float getXLeftLower() { return f("XLeftLower", 0); }
  public void setXLeftLower(float v) { p("XLeftLower", v); }
  public float getYLeftLower() { return f("YLeftLower", 1); }
  public void setYLeftLower(float v) { p("YLeftLower", v); }
  public float getXRight() { return f("XRight", 1); }
  public void setXRight(float v) { p("XRight", v); }
  public float getYLower() { return f("YLower", 1); }
  public void setYLower(float v) { p("YLower", v); }
}
