// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel (no registry serves it): a chroma key: colour, intensity and shadow.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Chroma key segment: each getter reads the key its setter writes, and the chroma effect goes
 * through the inherited resource accessors.
 */
public class NLESegmentChromaChannel extends NLESegment {
  public NLESegmentChromaChannel() {}

  public NLESegmentChromaChannel(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentChromaChannel dynamicCast(NLENode node) { return cast(node, NLESegmentChromaChannel.class); }

  public long getColor() { return l("color"); }
  public void setColor(long v) { p("color", v); }
  public float getIntensity() { return f("intensity", 0); }
  public void setIntensity(float v) { p("intensity", v); }
  public float getShadow() { return f("shadow", 0); }
  public void setShadow(float v) { p("shadow", v); }
  public NLEResourceNode getEffectSDKChroma() { return getResource(); }
  public void setEffectSDKChroma(NLEResourceNode v) { setResource(v); }
}
