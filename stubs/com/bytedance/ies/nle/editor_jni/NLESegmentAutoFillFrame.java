// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentAutoFillFrame (no registry serves it): a frame-interpolation (auto fill frame) job.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentAutoFillFrame extends NLESegment {
  public NLESegmentAutoFillFrame() {}

  public NLESegmentAutoFillFrame(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentAutoFillFrame dynamicCast(NLENode node) { return cast(node, NLESegmentAutoFillFrame.class); }

  public NLEAutoFillAlgType getAutoFillAlgType() { Object o = raw("algType"); return o == null ? null : NLEAutoFillAlgType.valueOf((String) o); }
  public void setAutoFillAlgType(NLEAutoFillAlgType v) { pe("algType", v); }
  public float getAlgScale() { return f("algScale", 1); }
  public void setAlgScale(float v) { p("algScale", v); }
  public NLEResourceNode getEffectSDKAutoFillFrame() { return getResource(); }
  public void setEffectSDKAutoFillFrame(NLEResourceNode v) { setResource(v); }
}
