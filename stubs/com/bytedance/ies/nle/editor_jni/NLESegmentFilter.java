// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentFilter (no registry serves it): a filter effect and its intensity.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentFilter extends NLESegment {
  public NLESegmentFilter() {}

  public NLESegmentFilter(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentFilter dynamicCast(NLENode node) { return cast(node, NLESegmentFilter.class); }

  public NLEResourceNode getEffectSDKFilter() { return getResource(); }
  public void setEffectSDKFilter(NLEResourceNode v) { setResource(v); }
  public String getFilterName() { return s("filterName"); }
  public void setFilterName(String v) { p("filterName", v); }
  public float getIntensity() { return f("intensity", 1); }
  public void setIntensity(float v) { p("intensity", v); }
}
