// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate (no registry serves it): a text template and its texts.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentTextTemplate extends NLESegmentSticker {
  public NLESegmentTextTemplate() {}

  public NLESegmentTextTemplate(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentTextTemplate dynamicCast(NLENode node) { return cast(node, NLESegmentTextTemplate.class); }

  public List<NLETextTemplateClip> getTextClips() { return ls("textClips", NLETextTemplateClip.class); }
  public void addTextClip(NLETextTemplateClip v) { add("textClips", v); }
  public void clearTextClips() { nodes("textClips").clear(); }
}
