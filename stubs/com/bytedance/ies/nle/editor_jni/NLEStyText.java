// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEStyText (no registry serves it): a text sticker's style, kept as the style JSON it was given.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEStyText extends NLENode {
  public NLEStyText() {}

  public NLEStyText(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEStyText dynamicCast(NLENode node) { return cast(node, NLEStyText.class); }

  public NLEStyText(String json) { p("json", json); }

  public String toJsonString() { return s("json"); }
  public NLEResourceNode getFont() { return c("font", NLEResourceNode.class); }
  public void setFont(NLEResourceNode v) { pc("font", v); }
}
