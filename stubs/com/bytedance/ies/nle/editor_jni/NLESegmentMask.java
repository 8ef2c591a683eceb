// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentMask (no registry serves it): a mask's shape: size, centre, rotation, feather, corner and whether it is inverted.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Mask shape segment: each of its float and boolean getters reads the key its setter writes, and
 * the mask effect resource goes through the segment's inherited resource accessors.
 */
public class NLESegmentMask extends NLESegment {
  public NLESegmentMask() {}

  public NLESegmentMask(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentMask dynamicCast(NLENode node) { return cast(node, NLESegmentMask.class); }

  public float getWidth() { return f("width", 0); }
  public void setWidth(float v) { p("width", v); }
  public float getHeight() { return f("height", 0); }
  public void setHeight(float v) { p("height", v); }
  public float getCenterX() { return f("centerX", 0); }
  public void setCenterX(float v) { p("centerX", v); }
  public float getCenterY() { return f("centerY", 0); }
  public void setCenterY(float v) { p("centerY", v); }
  public float getRotation() { return f("rotation", 0); }
  public void setRotation(float v) { p("rotation", v); }
  public float getFeather() { return f("feather", 0); }
  public void setFeather(float v) { p("feather", v); }
  public float getRoundCorner() { return f("roundCorner", 0); }
  public void setRoundCorner(float v) { p("roundCorner", v); }
  public float getAspectRatio() { return f("aspectRatio", 1); }
  public void setAspectRatio(float v) { p("aspectRatio", v); }
  public NLEResourceNode getEffectSDKMask() { return getResource(); }
  public void setEffectSDKMask(NLEResourceNode v) { setResource(v); }
  public boolean getInvert() { return b("invert"); }
  public void setInvert(boolean v) { p("invert", v); }
}
