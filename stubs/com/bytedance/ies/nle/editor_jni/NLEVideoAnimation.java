// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEVideoAnimation (no registry serves it): a video animation placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEVideoAnimation extends NLETimeSpaceNode {
  public NLEVideoAnimation() {}

  public NLEVideoAnimation(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEVideoAnimation dynamicCast(NLENode node) { return cast(node, NLEVideoAnimation.class); }

  public NLESegmentVideoAnimation getSegment() { return c("segment", NLESegmentVideoAnimation.class); }
  public void setSegment(NLESegmentVideoAnimation v) { pc("segment", v); }
}
