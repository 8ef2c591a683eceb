// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEStringFloatPair (no registry serves it): a composer node key and its value.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEStringFloatPair extends NLENode {
  public NLEStringFloatPair() {}

  public NLEStringFloatPair(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEStringFloatPair dynamicCast(NLENode node) { return cast(node, NLEStringFloatPair.class); }

  public NLEStringFloatPair(String first, float second) { setFirst(first); setSecond(second); }

  public String getFirst() { return s("first"); }
  public void setFirst(String v) { p("first", v); }
  public float getSecond() { return f("second", 0); }
  public void setSecond(float v) { p("second", v); }
}
