// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentSticker (no registry serves it): a sticker (the base of info, image, text and template stickers).
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentSticker extends NLESegment {
  public NLESegmentSticker() {}

  public NLESegmentSticker(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentSticker dynamicCast(NLENode node) { return cast(node, NLESegmentSticker.class); }

  public NLEResourceNode getEffectSDKFile() { return getResource(); }
  public void setEffectSDKFile(NLEResourceNode v) { setResource(v); }
}
