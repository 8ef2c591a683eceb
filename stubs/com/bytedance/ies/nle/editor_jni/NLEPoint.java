// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEPoint (no registry serves it): a point (x, y), e.g. of a speed curve.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEPoint extends NLENode {
  public NLEPoint() {}

  public NLEPoint(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEPoint dynamicCast(NLENode node) { return cast(node, NLEPoint.class); }

  public NLEPoint(float x, float y) { setX(x); setY(y); }

  public float getX() { return f("x", 0); }
  public void setX(float v) { p("x", v); }
  public float getY() { return f("y", 0); }
  public void setY(float v) { p("y", v); }
}
