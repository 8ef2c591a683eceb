// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentMask (no registry serves it): a mask's segment.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentMask extends NLESegment {
  public NLESegmentMask() {}

  public NLESegmentMask(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentMask dynamicCast(NLENode node) { return cast(node, NLESegmentMask.class); }
}
