// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLETrackSlot (no registry serves it): a clip on a track: its main segment, and the filters, animations, keyframes, masks, chroma keys, matting and transition placed on it.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Clip slot holding a main segment, lists of filters, video animations, keyframes, masks and
 * chroma keys, and single matting, auto-fill, audio filter and end transition entries. Until an
 * end time is set, the end is start plus the main segment's duration, so start 200 with a 300-long
 * segment ends at 500, and the inherited duration follows from that. getFilterByName returns the
 * first filter whose own name or segment filter name matches, else null; processor strings are
 * copied in and out.
 */
public class NLETrackSlot extends NLETimeSpaceNode {
  public NLETrackSlot() {}

  public NLETrackSlot(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLETrackSlot dynamicCast(NLENode node) { return cast(node, NLETrackSlot.class); }

  public NLESegment getMainSegment() { return c("mainSegment", NLESegment.class); }
  /** Without an end of its own, a slot ends its main segment's length after its start. */
  @Override public long getEndTime() {
    NLESegment segment = raw("endTime") == null ? getMainSegment() : null;
    return segment == null ? super.getEndTime() : getStartTime() + segment.getDuration();
  }
  public void setMainSegment(NLESegment v) { pc("mainSegment", v); }

  public List<NLEFilter> getFilters() { return ls("filters", NLEFilter.class); }
  public void addFilter(NLEFilter v) { add("filters", v); }
  public boolean removeFilter(NLEFilter v) { return rm("filters", v); }
  public void clearFilter() { nodes("filters").clear(); }
  public NLEFilter getFilterByName(String name) {
    for (NLEFilter f : getFilters()) {
      NLESegmentFilter s = NLESegmentFilter.dynamicCast(f.getSegment());
      if (name.equals(f.getName()) || (s != null && name.equals(s.getFilterName()))) return f;
    }
    return null;
  }
  public NLEFilter getAudioFilter() { return c("audioFilter", NLEFilter.class); }
  public void setAudioFilter(NLEFilter v) { pc("audioFilter", v); }

  public List<NLEVideoAnimation> getVideoAnims() { return ls("videoAnims", NLEVideoAnimation.class); }
  public void addVideoAnim(NLEVideoAnimation v) { add("videoAnims", v); }
  public boolean removeVideoAnim(NLEVideoAnimation v) { return rm("videoAnims", v); }
  public void clearVideoAnim() { nodes("videoAnims").clear(); }

  public List<NLETrackSlot> getKeyframes() { return ls("keyframes", NLETrackSlot.class); }
  public void addKeyframe(NLETrackSlot v) { add("keyframes", v); }
  public boolean removeKeyframe(NLETrackSlot v) { return rm("keyframes", v); }
  public void clearKeyframes() { nodes("keyframes").clear(); }

  public VecNLEMaskSPtr getMasks() { return new VecNLEMaskSPtr(ls("masks", NLEMask.class)); }
  public void addMask(NLEMask v) { add("masks", v); }
  public boolean removeMask(NLEMask v) { return rm("masks", v); }
  public void clearMask() { nodes("masks").clear(); }

  public List<NLEChromaChannel> getChromaChannels() { return ls("chromaChannels", NLEChromaChannel.class); }
  public void addChromaChannel(NLEChromaChannel v) { add("chromaChannels", v); }
  public boolean removeChromaChannel(NLEChromaChannel v) { return rm("chromaChannels", v); }
  public void clearChromaChannel() { nodes("chromaChannels").clear(); }

  public NLEAIMatting getAiMatting() { return c("aiMatting", NLEAIMatting.class); }
  public void setAiMatting(NLEAIMatting v) { pc("aiMatting", v); }
  public NLEAutoFillFrame getAutoFillFrame() { return c("autoFillFrame", NLEAutoFillFrame.class); }
  public void setAutoFillFrame(NLEAutoFillFrame v) { pc("autoFillFrame", v); }
  public NLESegmentTransition getEndTransition() { return c("endTransition", NLESegmentTransition.class); }
  public void setEndTransition(NLESegmentTransition v) { pc("endTransition", v); }

  /** The processor strings (processor URIs) attached to the slot. */
  public VecString getProcessor() { return new VecString(processors()); }
  public void setProcessor(VecString v) { p("processor", new java.util.ArrayList<Object>(v)); }
  @SuppressWarnings("unchecked") private String[] processors() { Object o = raw("processor"); return o == null ? new String[0] : ((List<Object>) o).toArray(new String[0]); }
}
