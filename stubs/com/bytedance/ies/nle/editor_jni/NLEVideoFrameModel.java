// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel (no registry serves it): the video's cover: on or off, the frame time or image, its own sticker tracks and its snapshot file.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEVideoFrameModel extends NLENode {
  public NLEVideoFrameModel() {}

  public NLEVideoFrameModel(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEVideoFrameModel dynamicCast(NLENode node) { return cast(node, NLEVideoFrameModel.class); }

  public boolean getEnable() { return b("enable"); }
  public void setEnable(boolean v) { p("enable", v); }
  public long getVideoFrameTime() { return l("videoFrameTime"); }
  public void setVideoFrameTime(long v) { p("videoFrameTime", v); }
  public NLEResourceNode getSnapshot() { return c("snapshot", NLEResourceNode.class); }
  public void setSnapshot(NLEResourceNode v) { pc("snapshot", v); }
  public NLESegment getCoverMaterial() { return c("coverMaterial", NLESegment.class); }
  public void setCoverMaterial(NLESegment v) { pc("coverMaterial", v); }
  public float getCanvasRatio() { return f("canvasRatio", 9f / 16f); }
  public void setCanvasRatio(float v) { p("canvasRatio", v); }
  public List<NLETrack> getTracks() { return ls("tracks", NLETrack.class); }
  public void addTrack(NLETrack v) { add("tracks", v); }
  public boolean removeTrack(NLETrack v) { return rm("tracks", v); }
  public void clearTrack() { nodes("tracks").clear(); }
}
