// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentAV (no registry serves it): the base of video and audio segments: the file, the clip range, speed and sound.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentAV extends NLESegment {
  public NLESegmentAV() {}

  public NLESegmentAV(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentAV dynamicCast(NLENode node) { return cast(node, NLESegmentAV.class); }

  public NLEResourceAV getAVFile() { return c("resource", NLEResourceAV.class); }
  public void setAVFile(NLEResourceAV v) { setResource(v); }
  public NLEResourceAV getAvFile() { return getAVFile(); }
  public void setAvFile(NLEResourceAV v) { setResource(v); }
  public NLEResourceAV getReversedAVFile() { return c("reversedAVFile", NLEResourceAV.class); }
  public void setReversedAVFile(NLEResourceAV v) { pc("reversedAVFile", v); }
  public long getTimeClipStart() { return l("timeClipStart"); }
  public void setTimeClipStart(long v) { p("timeClipStart", v); }
  public long getTimeClipEnd() { return l("timeClipEnd"); }
  public void setTimeClipEnd(long v) { p("timeClipEnd", v); }
  public float getAbsSpeed() { return f("absSpeed", 1); }
  public void setAbsSpeed(float v) { p("absSpeed", v); }
  public float getSpeed() { return getAbsSpeed(); }
  public boolean getKeepTone() { return b("keepTone"); }
  public void setKeepTone(boolean v) { p("keepTone", v); }
  public float getVolume() { return f("volume", 1); }
  public void setVolume(float v) { p("volume", v); }
  public boolean getRewind() { return b("rewind"); }
  public void setRewind(boolean v) { p("rewind", v); }
  /** The clip's length on the timeline: the clip range at the segment's speed. */
  @Override public long getDuration() { return (long) ((getTimeClipEnd() - getTimeClipStart()) / getAbsSpeed()); }
  public NLECurveSpeedType getCurveSpeedType() { return e("curveSpeedType", NLECurveSpeedType.NONE); }
  public void setCurveSpeedType(NLECurveSpeedType v) { pe("curveSpeedType", v); }
  public List<NLEPoint> getSegCurveSpeedPoints() { return ls("curveSpeedPoints", NLEPoint.class); }
  public List<NLEPoint> getCurveSpeedPoints() { return getSegCurveSpeedPoints(); }
  public void addSegCurveSpeedPoint(NLEPoint v) { add("curveSpeedPoints", v); }
  public void clearSegCurveSpeedPoint() { nodes("curveSpeedPoints").clear(); }
  /** The mean speed over the curve's points, or the plain speed when there is no curve. */
  public double getCurveAveSpeed() {
    List<NLEPoint> pts = getSegCurveSpeedPoints();
    if (pts.isEmpty()) return getAbsSpeed();
    double sum = 0;
    for (NLEPoint pt : pts) sum += pt.getY();
    return sum / pts.size();
  }
  public NLECurveActionBeam getCurveActionBeam() { return c("curveActionBeam", NLECurveActionBeam.class); }
  public void setCurveActionBeam(NLECurveActionBeam v) { pc("curveActionBeam", v); }
  public VecNLEPointSPtr getCurveActionBeamPoints() { VecNLEPointSPtr v = new VecNLEPointSPtr(); v.addAll(ls("curveActionBeamPoints", NLEPoint.class)); return v; }
  public void setCurveActionBeamPoints(VecNLEPointSPtr v) { nodes("curveActionBeamPoints").clear(); for (NLEPoint pt : v) add("curveActionBeamPoints", pt); }
  public long getFadeInLength() { return l("fadeInLength"); }
  public void setFadeInLength(long v) { p("fadeInLength", v); }
  public long getFadeOutLength() { return l("fadeOutLength"); }
  public void setFadeOutLength(long v) { p("fadeOutLength", v); }
}
