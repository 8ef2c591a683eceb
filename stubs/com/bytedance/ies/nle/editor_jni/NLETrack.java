// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLETrack (no registry serves it): a track: its kind, layer and slots. The main track keeps its slots back to back.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Track whose time span comes from its slots: the earliest slot start (0 when there are none) to
 * the latest slot end. Without a set trackType, the type comes from the first slot whose main
 * segment is video, audio, sticker or filter, with video tested before audio because
 * NLESegmentVideo extends NLESegmentAudio. timeSort on a main track packs slots from 0 in start
 * order while keeping their lengths, so lengths 3 and 5 become 0–3 and 3–8; other tracks are only
 * reordered.
 */
public class NLETrack extends NLETimeSpaceNode {
  public NLETrack() {}

  public NLETrack(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLETrack dynamicCast(NLENode node) { return cast(node, NLETrack.class); }

  public boolean getMainTrack() { return b("mainTrack"); }
  public boolean isMainTrack() { return b("mainTrack"); }
  public void setMainTrack(boolean v) { p("mainTrack", v); }
  public boolean getEnable() { return !n.v.containsKey("enable") || b("enable"); }
  public boolean isEnable() { return getEnable(); }
  public void setEnable(boolean v) { p("enable", v); }
  /** The kind set on the track, else the kind of its slots' segments. */
  public NLETrackType getTrackType() {
    if (n.v.get("trackType") != null) return e("trackType", NLETrackType.NONE);
    for (NLETrackSlot s : getSlots()) {
      Class<?> k = s.getMainSegment() == null ? Object.class : s.getMainSegment().n.kind;
      if (NLESegmentVideo.class.isAssignableFrom(k)) return NLETrackType.VIDEO;
      if (NLESegmentAudio.class.isAssignableFrom(k)) return NLETrackType.AUDIO;
      if (NLESegmentSticker.class.isAssignableFrom(k)) return NLETrackType.STICKER;
      if (NLESegmentFilter.class.isAssignableFrom(k)) return NLETrackType.FILTER;
    }
    return NLETrackType.NONE;
  }
  public void setTrackType(NLETrackType v) { pe("trackType", v); }
  public NLETrackType getExtraTrackType() { return e("extraTrackType", getTrackType()); }
  public void setExtraTrackType(NLETrackType v) { pe("extraTrackType", v); }
  /** The resource kind of the track's first slot. */
  public NLEResType getResourceType() {
    for (NLETrackSlot s : getSlots()) if (s.getMainSegment() != null) return s.getMainSegment().getType();
    return NLEResType.NONE;
  }

  public List<NLETrackSlot> getSlots() { return ls("slots", NLETrackSlot.class); }
  public List<NLETrackSlot> getSortedSlots() {
    List<NLETrackSlot> out = getSlots();
    out.sort((a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
    return out;
  }
  public void addSlot(NLETrackSlot v) { add("slots", v); }
  public boolean removeSlot(NLETrackSlot v) { return rm("slots", v); }
  public void clearSlot() { nodes("slots").clear(); }
  public void addSlotAtIndex(NLETrackSlot v, int index) {
    if (v == null) return;
    nodes("slots").remove(v.n);
    nodes("slots").add(Math.max(0, Math.min(index, nodes("slots").size())), v.n);
  }
  public void addSlotAfterSlot(NLETrackSlot v, NLETrackSlot after) {
    int at = after == null ? -1 : nodes("slots").indexOf(after.n);
    addSlotAtIndex(v, at < 0 ? nodes("slots").size() : at + 1);
  }
  public NLETrackSlot getSlotByIndex(int index) { List<NLETrackSlot> s = getSortedSlots(); return index < 0 || index >= s.size() ? null : s.get(index); }

  /** The main track lays its slots end to end in their time order; other tracks sort theirs by start. */
  public void timeSort() {
    if (getMainTrack()) {
      long t = 0;
      for (NLETrackSlot s : getSortedSlots()) {
        long d = s.getDuration();
        s.setStartTime(t);
        s.setEndTime(t + d);
        t += d;
      }
    } else {
      List<NLEEditorJniJNI.Node> sorted = new java.util.ArrayList<>();
      for (NLETrackSlot s : getSortedSlots()) sorted.add(s.n);
      nodes("slots").clear();
      nodes("slots").addAll(sorted);
    }
  }

  @Override public long getStartTime() { long t = Long.MAX_VALUE; for (NLETrackSlot s : getSlots()) t = Math.min(t, s.getStartTime()); return t == Long.MAX_VALUE ? 0 : t; }
  @Override public long getEndTime() { return getMaxEnd(); }
  public long getMaxEnd() { long t = 0; for (NLETrackSlot s : getSlots()) t = Math.max(t, s.getEndTime()); return t; }
  @Override public long getMeasuredEndTime() { return getMaxEnd(); }

  public List<NLETrackSlot> getVideoEffects() { return ls("videoEffects", NLETrackSlot.class); }
  public void addVideoEffect(NLETrackSlot v) { add("videoEffects", v); }
  public boolean removeVideoEffect(NLETrackSlot v) { return rm("videoEffects", v); }
}
