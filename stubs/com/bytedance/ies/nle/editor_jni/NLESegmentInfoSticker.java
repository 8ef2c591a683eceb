// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker (no registry serves it): an info (effect) sticker.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentInfoSticker extends NLESegmentSticker {
  public NLESegmentInfoSticker() {}

  public NLESegmentInfoSticker(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentInfoSticker dynamicCast(NLENode node) { return cast(node, NLESegmentInfoSticker.class); }
}
