// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter (no registry serves it): a composer (beauty/makeup) filter: its node key/value pairs and tags.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

/**
 * Composer filter segment with a list of key/value pairs and a string tag list; tags go in as a
 * new list and come out as a fresh VecString, empty when none were set.
 */
public class NLESegmentComposerFilter extends NLESegmentFilter {
  public NLESegmentComposerFilter() {}

  public NLESegmentComposerFilter(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentComposerFilter dynamicCast(NLENode node) { return cast(node, NLESegmentComposerFilter.class); }

  public List<NLEStringFloatPair> getEffectNodeKeyValuePairs() { return ls("pairs", NLEStringFloatPair.class); }
  public void addEffectNodeKeyValuePair(NLEStringFloatPair v) { add("pairs", v); }
  public void clearEffectNodeKeyValuePairs() { nodes("pairs").clear(); }
  public VecString getEffectTags() { return new VecString(tags()); }
  public void setEffectTags(VecString v) { p("tags", new java.util.ArrayList<Object>(v)); }
  @SuppressWarnings("unchecked") private String[] tags() { Object o = raw("tags"); return o == null ? new String[0] : ((List<Object>) o).toArray(new String[0]); }
}
