// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentTransition (no registry serves it): a transition effect between two clips: its length and whether they overlap.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentTransition extends NLESegment {
  public NLESegmentTransition() {}

  public NLESegmentTransition(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentTransition dynamicCast(NLENode node) { return cast(node, NLESegmentTransition.class); }

  public NLEResourceNode getEffectSDKTransition() { return getResource(); }
  public void setEffectSDKTransition(NLEResourceNode v) { setResource(v); }
  public long getTransitionDuration() { return l("transitionDuration"); }
  public void setTransitionDuration(long v) { p("transitionDuration", v); }
  public boolean getOverlap() { return b("overlap"); }
  public void setOverlap(boolean v) { p("overlap", v); }
}
