// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegment (no registry serves it): the content of a slot (the base of every segment kind).
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegment extends NLENode {
  public NLESegment() {}

  public NLESegment(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegment dynamicCast(NLENode node) { return cast(node, NLESegment.class); }

  /** The segment's main resource. */
  public NLEResourceNode getResource() { return c("resource", NLEResourceNode.class); }
  public void setResource(NLEResourceNode v) { pc("resource", v); }
  public NLEResType getType() { NLEResourceNode r = getResource(); return r == null ? NLEResType.NONE : r.getResourceType(); }
  /** The segment's sound level (1 when it has none of its own). */
  public float getVolume() { return f("volume", 1); }
  public void setVolume(float v) { p("volume", v); }
  public long getDuration() { NLEResourceNode r = getResource(); return r == null ? 0 : r.getDuration(); }
}
