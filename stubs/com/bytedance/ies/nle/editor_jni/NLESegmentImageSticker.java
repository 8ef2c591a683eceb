// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker (no registry serves it): an image sticker.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentImageSticker extends NLESegmentSticker {
  public NLESegmentImageSticker() {}

  public NLESegmentImageSticker(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentImageSticker dynamicCast(NLENode node) { return cast(node, NLESegmentImageSticker.class); }
}
