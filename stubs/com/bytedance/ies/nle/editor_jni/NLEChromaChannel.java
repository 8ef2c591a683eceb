// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEChromaChannel (no registry serves it): a chroma key placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEChromaChannel extends NLETimeSpaceNode {
  public NLEChromaChannel() {}

  public NLEChromaChannel(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEChromaChannel dynamicCast(NLENode node) { return cast(node, NLEChromaChannel.class); }

  public NLESegmentChromaChannel getSegment() { return c("segment", NLESegmentChromaChannel.class); }
  public void setSegment(NLESegmentChromaChannel v) { pc("segment", v); }
}
