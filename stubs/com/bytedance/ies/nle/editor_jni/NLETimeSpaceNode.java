// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLETimeSpaceNode (no registry serves it): a node with a time range and a place on the canvas (the base of tracks and slots).
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Node with a time range and canvas placement, each getter reading the key its setter writes.
 * Duration is not stored: it is end minus start, and setting it moves the end, so start 100 and
 * duration 50 give end 150; the measured times alias start and end.
 */
public class NLETimeSpaceNode extends NLENode {
  public NLETimeSpaceNode() {}

  public NLETimeSpaceNode(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLETimeSpaceNode dynamicCast(NLENode node) { return cast(node, NLETimeSpaceNode.class); }

  public long getStartTime() { return l("startTime"); }
  public void setStartTime(long v) { p("startTime", v); }
  public long getEndTime() { return l("endTime"); }
  public void setEndTime(long v) { p("endTime", v); }
  public long getDuration() { return getEndTime() - getStartTime(); }
  public void setDuration(long v) { setEndTime(getStartTime() + v); }
  public long getMeasuredStartTime() { return getStartTime(); }
  public void setMeasuredStartTime(long v) { setStartTime(v); }
  public long getMeasuredEndTime() { return getEndTime(); }
  public void setMeasuredEndTime(long v) { setEndTime(v); }
  public int getLayer() { return i("layer"); }
  public void setLayer(int v) { p("layer", v); }
  public float getTransformX() { return f("transformX", 0); }
  public void setTransformX(float v) { p("transformX", v); }
  public float getTransformY() { return f("transformY", 0); }
  public void setTransformY(float v) { p("transformY", v); }
  public int getTransformZ() { return i("transformZ"); }
  public void setTransformZ(int v) { p("transformZ", v); }
  public float getScale() { return f("scale", 1); }
  public void setScale(float v) { p("scale", v); }
  public float getRotation() { return f("rotation", 0); }
  public void setRotation(float v) { p("rotation", v); }
  public boolean getMirror_X() { return b("mirrorX"); }
  public void setMirror_X(boolean v) { p("mirrorX", v); }
  public boolean getMirror_Y() { return b("mirrorY"); }
  public void setMirror_Y(boolean v) { p("mirrorY", v); }
  public float getAlpha() { return f("alpha", 1); }
  public void setAlpha(float v) { p("alpha", v); }
}
