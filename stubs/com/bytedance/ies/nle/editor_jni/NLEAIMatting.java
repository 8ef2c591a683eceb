// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEAIMatting (no registry serves it): an AI matting placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEAIMatting extends NLETimeSpaceNode {
  public NLEAIMatting() {}

  public NLEAIMatting(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEAIMatting dynamicCast(NLENode node) { return cast(node, NLEAIMatting.class); }

  public NLESegmentAIMatting getSegment() { return c("segment", NLESegmentAIMatting.class); }
  public void setSegment(NLESegmentAIMatting v) { pc("segment", v); }
}
