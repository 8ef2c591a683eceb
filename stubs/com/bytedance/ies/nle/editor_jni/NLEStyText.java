// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEStyText (no registry serves it): a text sticker's style: the style JSON it was given, its colours (ARGB), outline, shadow and font size.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Text style node whose JSON constructor stores the string that toJsonString returns. The vector
 * colour setters pack RGBA into ARGB: alpha (index 3) first, each value clamped to 0..1, scaled by
 * 255 and rounded, a missing entry counted as 1, so {1, 0, 0} gives 0xFFFF0000.
 */
public class NLEStyText extends NLENode {
  public NLEStyText() {}

  public NLEStyText(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEStyText dynamicCast(NLENode node) { return cast(node, NLEStyText.class); }

  public NLEStyText(String json) { p("json", json); }

  public String toJsonString() { return s("json"); }
  public NLEResourceNode getFont() { return c("font", NLEResourceNode.class); }
  public void setFont(NLEResourceNode v) { pc("font", v); }
  public long getTextColor() { return l("textColor"); }
  public void setTextColor(long argb) { p("textColor", argb); }
  public void setTextColorVector(VecFloat rgba) { p("textColor", argb(rgba)); }
  public long getBackgroundColor() { return l("backgroundColor"); }
  public void setBackgroundColor(long argb) { p("backgroundColor", argb); }
  public void setBackgroundColorVector(VecFloat rgba) { p("backgroundColor", argb(rgba)); }
  public long getOutlineColor() { return l("outlineColor"); }
  public void setOutlineColor(long argb) { p("outlineColor", argb); }
  public void setOutlineColorVector(VecFloat rgba) { p("outlineColor", argb(rgba)); }
  public long getShadowColor() { return l("shadowColor"); }
  public void setShadowColor(long argb) { p("shadowColor", argb); }
  public void setShadowColorVector(VecFloat rgba) { p("shadowColor", argb(rgba)); }
  public float getOutlineWidth() { return f("outlineWidth", 0); }
  public void setOutlineWidth(float v) { p("outlineWidth", v); }
  public float getShadowOffsetX() { return f("shadowOffsetX", 0); }
  public void setShadowOffsetX(float v) { p("shadowOffsetX", v); }
  public float getShadowOffsetY() { return f("shadowOffsetY", 0); }
  public void setShadowOffsetY(float v) { p("shadowOffsetY", v); }
  public float getShadowSmoothing() { return f("shadowSmoothing", 0); }
  public void setShadowSmoothing(float v) { p("shadowSmoothing", v); }
  public long getFontSize() { return l("fontSize"); }
  public void setFontSize(long v) { p("fontSize", v); }
  public boolean getOutline() { return b("outline"); }
  public void setOutline(boolean v) { p("outline", v); }
  /** An RGBA vector (each 0..1) as an ARGB colour. */
  private static long argb(VecFloat rgba) {
    long c = 0;
    int[] order = {3, 0, 1, 2};
    for (int k : order) c = (c << 8) | Math.round(Math.max(0f, Math.min(1f, k < rgba.size() ? rgba.get(k) : 1f)) * 255);
    return c;
  }
}
