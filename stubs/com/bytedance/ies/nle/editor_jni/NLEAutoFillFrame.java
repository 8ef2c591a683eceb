// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEAutoFillFrame (no registry serves it): frame interpolation placed on a slot.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEAutoFillFrame extends NLETimeSpaceNode {
  public NLEAutoFillFrame() {}

  public NLEAutoFillFrame(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEAutoFillFrame dynamicCast(NLENode node) { return cast(node, NLEAutoFillFrame.class); }

  public NLESegmentAutoFillFrame getSegment() { return c("segment", NLESegmentAutoFillFrame.class); }
  public void setSegment(NLESegmentAutoFillFrame v) { pc("segment", v); }
}
