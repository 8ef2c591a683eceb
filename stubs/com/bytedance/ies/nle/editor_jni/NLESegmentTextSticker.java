// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker (no registry serves it): a text sticker: its text and style.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentTextSticker extends NLESegmentSticker {
  public NLESegmentTextSticker() {}

  public NLESegmentTextSticker(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentTextSticker dynamicCast(NLENode node) { return cast(node, NLESegmentTextSticker.class); }

  public String getContent() { return s("content"); }
  public void setContent(String v) { p("content", v); }
  /** A text sticker is of its own kind, with or without a resource. */
  @Override public NLEResType getType() { return NLEResType.TEXT_STICKER; }
  public NLEStyText getStyle() { return c("style", NLEStyText.class); }
  public void setStyle(NLEStyText v) { pc("style", v); }
}
