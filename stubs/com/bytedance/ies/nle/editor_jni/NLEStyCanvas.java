// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEStyCanvas (no registry serves it): a clip's canvas: colour, image or blurred frame.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEStyCanvas extends NLENode {
  public NLEStyCanvas() {}

  public NLEStyCanvas(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEStyCanvas dynamicCast(NLENode node) { return cast(node, NLEStyCanvas.class); }

  public NLECanvasType getType() { return e("type", NLECanvasType.COLOR); }
  public void setType(NLECanvasType v) { pe("type", v); }
  public int getColor() { return i("color"); }
  public void setColor(int v) { p("color", v); }
  public float getBlurRadius() { return f("blurRadius", 0); }
  public void setBlurRadius(float v) { p("blurRadius", v); }
  public NLEResourceNode getImage() { return c("image", NLEResourceNode.class); }
  public void setImage(NLEResourceNode v) { pc("image", v); }
}
