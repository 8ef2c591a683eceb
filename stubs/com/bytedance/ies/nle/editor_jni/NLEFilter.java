// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEFilter (no registry serves it): a filter placed on a slot or a filter track.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEFilter extends NLETimeSpaceNode {
  public NLEFilter() {}

  public NLEFilter(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEFilter dynamicCast(NLENode node) { return cast(node, NLEFilter.class); }

  public NLESegmentFilter getSegment() { return c("segment", NLESegmentFilter.class); }
  public void setSegment(NLESegmentFilter v) { pc("segment", v); }
}
