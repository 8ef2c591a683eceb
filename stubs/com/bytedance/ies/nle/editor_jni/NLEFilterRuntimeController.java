// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEFilterRuntimeController (no registry serves
// it): answers filter queries from the session's model.
package com.bytedance.ies.nle.editor_jni;

public class NLEFilterRuntimeController {
  private final NLEMediaSession session;

  NLEFilterRuntimeController(NLEMediaSession session) { this.session = session; }

  /** The intensity of the model's first filter whose effect file is filterPath, else 0. */
  public float getColorFilterIntensity(String filterPath) {
    NLEModel m = session.getDataSource();
    if (m == null || filterPath == null) return 0f;
    for (NLETrack t : m.getTracks()) for (NLETrackSlot s : t.getSlots()) {
      for (NLEFilter f : s.getFilters()) {
        NLESegmentFilter seg = f.getSegment();
        if (seg != null && seg.getEffectSDKFilter() != null && filterPath.equals(seg.getEffectSDKFilter().getResourceFile())) return seg.getIntensity();
      }
      NLESegmentFilter main = NLESegmentFilter.dynamicCast(s.getMainSegment());
      if (main != null && main.getEffectSDKFilter() != null && filterPath.equals(main.getEffectSDKFilter().getResourceFile())) return main.getIntensity();
    }
    return 0f;
  }

  /** The engine applies composer values from the model; nothing to do before a commit. */
  public int updateMultiComposerNodes(VecString paths, VecString keys, VecFloat values, String slotUUID) {
    return paths == null || keys == null || values == null || keys.size() != values.size() ? NLEError.PARAM_INVALID.swigValue() : 0;
  }

  /** No composer node excludes another here. */
  public VecInt checkComposerNodeExclusion(String newNodePath, String oldNodePath, String nodeKey) { return new VecInt(); }

  public int doLensOneKeyDetect() { return 0; }
}
