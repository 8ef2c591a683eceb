// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLECurveActionBeam (no registry serves it): a beat-synced speed curve's resource.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLECurveActionBeam extends NLENode {
  public NLECurveActionBeam() {}

  public NLECurveActionBeam(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLECurveActionBeam dynamicCast(NLENode node) { return cast(node, NLECurveActionBeam.class); }

  public NLEResourceNode getResource() { return c("resource", NLEResourceNode.class); }
  public void setResource(NLEResourceNode v) { pc("resource", v); }
  public long getCycleTime() { return l("cycleTime"); }
  public void setCycleTime(long v) { p("cycleTime", v); }
}
