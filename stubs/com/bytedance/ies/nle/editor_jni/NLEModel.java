// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLEModel (no registry serves it): the whole edit: tracks, canvas ratio and cover.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLEModel extends NLENode {
  public NLEModel() {}

  public NLEModel(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLEModel dynamicCast(NLENode node) { return cast(node, NLEModel.class); }

  public List<NLETrack> getTracks() { return ls("tracks", NLETrack.class); }
  public List<NLETrack> getSortedTracks() {
    List<NLETrack> out = getTracks();
    out.sort((a, b) -> Integer.compare(a.getLayer(), b.getLayer()));
    return out;
  }
  public void addTrack(NLETrack v) { add("tracks", v); }
  public boolean removeTrack(NLETrack v) { return rm("tracks", v); }
  public void clearTrack() { nodes("tracks").clear(); }
  public NLETrack getMainTrack() { for (NLETrack t : getTracks()) if (t.getMainTrack()) return t; return null; }
  public NLETrack getTrackBySlot(NLETrackSlot slot) {
    for (NLETrack t : getTracks()) if (t.getSlots().contains(slot)) return t;
    return null;
  }
  public long getMaxTargetEnd() { long t = 0; for (NLETrack k : getTracks()) t = Math.max(t, k.getMaxEnd()); return t; }
  public long getDuration() { return getMaxTargetEnd(); }
  public int getLayerMax() { int m = 0; for (NLETrack t : getTracks()) m = Math.max(m, t.getLayer()); return m; }
  public float getCanvasRatio() { return f("canvasRatio", 9f / 16f); }
  public void setCanvasRatio(float v) { p("canvasRatio", v); }
  public NLEVideoFrameModel getCover() { return c("cover", NLEVideoFrameModel.class); }
  public void setCover(NLEVideoFrameModel v) { pc("cover", v); }

  /** Every resource node in the model, in tree order. */
  public List<NLEResourceNode> getAllResources() {
    List<NLEResourceNode> out = new java.util.ArrayList<>();
    collect(n, out, new java.util.HashSet<>());
    return out;
  }

  @SuppressWarnings("unchecked")
  private static void collect(NLEEditorJniJNI.Node node, List<NLEResourceNode> out, java.util.Set<NLEEditorJniJNI.Node> seen) {
    if (!seen.add(node)) return;
    NLEResourceNode r = cast(node.w, NLEResourceNode.class);
    if (r != null) out.add(r);
    for (Object v : node.v.values()) {
      if (v instanceof NLEEditorJniJNI.Node) collect((NLEEditorJniJNI.Node) v, out, seen);
      else if (v instanceof List) for (Object x : (List<Object>) v) if (x instanceof NLEEditorJniJNI.Node) collect((NLEEditorJniJNI.Node) x, out, seen);
    }
  }

  /** The model as JSON; NLEEditor.restore reads it back. */
  public String store() { return NLEModelJson.write(this); }
}
