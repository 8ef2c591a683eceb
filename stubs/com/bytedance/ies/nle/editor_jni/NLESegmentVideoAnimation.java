// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentVideoAnimation (no registry serves it): a video animation effect and its length.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentVideoAnimation extends NLESegment {
  public NLESegmentVideoAnimation() {}

  public NLESegmentVideoAnimation(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentVideoAnimation dynamicCast(NLENode node) { return cast(node, NLESegmentVideoAnimation.class); }

  public NLEResourceNode getEffectSDKVideoAnimation() { return getResource(); }
  public void setEffectSDKVideoAnimation(NLEResourceNode v) { setResource(v); }
  public long getAnimationDuration() { return l("animationDuration"); }
  public void setAnimationDuration(long v) { p("animationDuration", v); }
}
