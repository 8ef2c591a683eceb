// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEMask (no registry serves it): a mask placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEMask extends NLETimeSpaceNode {
  public NLEMask() {}

  public NLEMask(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEMask dynamicCast(NLENode node) { return cast(node, NLEMask.class); }

  public NLESegmentMask getSegment() { return c("segment", NLESegmentMask.class); }
  public void setSegment(NLESegmentMask v) { pc("segment", v); }
}
