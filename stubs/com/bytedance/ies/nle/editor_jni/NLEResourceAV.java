// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEResourceAV (no registry serves it): an audio/video file resource, with its size and whether it has sound.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEResourceAV extends NLEResourceNode {
  public NLEResourceAV() {}

  public NLEResourceAV(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEResourceAV dynamicCast(NLENode node) { return cast(node, NLEResourceAV.class); }

  public boolean getHasAudio() { return b("hasAudio"); }
  public void setHasAudio(boolean v) { p("hasAudio", v); }
  public int getRotation() { return i("rotation"); }
  public void setRotation(int v) { p("rotation", v); }
}
