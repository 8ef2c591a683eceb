// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLETextTemplateClip (no registry serves it): one text of a text template.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLETextTemplateClip extends NLENode {
  public NLETextTemplateClip() {}

  public NLETextTemplateClip(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLETextTemplateClip dynamicCast(NLENode node) { return cast(node, NLETextTemplateClip.class); }

  public String getContent() { return s("content"); }
  public void setContent(String v) { p("content", v); }
  public int getIndex() { return i("index"); }
  public void setIndex(int v) { p("index", v); }
}
