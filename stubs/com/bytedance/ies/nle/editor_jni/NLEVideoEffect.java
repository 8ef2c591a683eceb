// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEVideoEffect (no registry serves it): a video effect placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEVideoEffect extends NLETimeSpaceNode {
  public NLEVideoEffect() {}

  public NLEVideoEffect(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEVideoEffect dynamicCast(NLENode node) { return cast(node, NLEVideoEffect.class); }

  public NLESegment getSegment() { return c("segment", NLESegment.class); }
  public void setSegment(NLESegment v) { pc("segment", v); }
}
