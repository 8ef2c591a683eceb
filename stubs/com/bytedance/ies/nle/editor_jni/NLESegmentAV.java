// Stand-in for the NLE editor SDK's com.bytedance.ies.nle.editor_jni.NLESegmentAV (no registry serves it): the base of video and audio segments: the file, the clip range, speed and sound.
package com.bytedance.ies.nle.editor_jni;

import java.util.List;

public class NLESegmentAV extends NLESegment {
  public NLESegmentAV() {}

  public NLESegmentAV(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }

  public static NLESegmentAV dynamicCast(NLENode node) { return cast(node, NLESegmentAV.class); }

  public NLEResourceAV getAVFile() { return c("resource", NLEResourceAV.class); }
  public void setAVFile(NLEResourceAV v) { setResource(v); }
  public NLEResourceAV getReversedAVFile() { return c("reversedAVFile", NLEResourceAV.class); }
  public void setReversedAVFile(NLEResourceAV v) { pc("reversedAVFile", v); }
  public long getTimeClipStart() { return l("timeClipStart"); }
  public void setTimeClipStart(long v) { p("timeClipStart", v); }
  public long getTimeClipEnd() { return l("timeClipEnd"); }
  public void setTimeClipEnd(long v) { p("timeClipEnd", v); }
  public float getAbsSpeed() { return f("absSpeed", 1); }
  public void setAbsSpeed(float v) { p("absSpeed", v); }
  /** The signed speed (negative when played backwards); the absolute speed unless set. */
  public float getSpeed() { return f("speed", getAbsSpeed()); }
  public void setSpeed(float v) { p("speed", v); }
  public boolean getKeepTone() { return b("keepTone"); }
  public void setKeepTone(boolean v) { p("keepTone", v); }
  public boolean getRewind() { return b("rewind"); }
  public void setRewind(boolean v) { p("rewind", v); }
  /** The clip's length on the timeline: the clip range at the segment's speed. */
  @Override public long getDuration() { return (long) ((getTimeClipEnd() - getTimeClipStart()) / getAbsSpeed()); }
  public NLECurveSpeedType getCurveSpeedType() { return e("curveSpeedType", NLECurveSpeedType.NONE); }
  public void setCurveSpeedType(NLECurveSpeedType v) { pe("curveSpeedType", v); }
  public VecNLEPointSPtr getSegCurveSpeedPoints() { return new VecNLEPointSPtr(ls("curveSpeedPoints", NLEPoint.class)); }
  public void setSegCurveSpeedPoints(VecNLEPointSPtr v) { nodes("curveSpeedPoints").clear(); for (NLEPoint pt : v) add("curveSpeedPoints", pt); }
  public VecNLEPointSPtr getCurveSpeedPoints() { return getSegCurveSpeedPoints(); }
  public void setCurveSpeedPoints(VecNLEPointSPtr v) { setSegCurveSpeedPoints(v); }
  public void addSegCurveSpeedPoint(NLEPoint v) { add("curveSpeedPoints", v); }
  public void clearSegCurveSpeedPoint() { nodes("curveSpeedPoints").clear(); }
  /** The mean speed over the curve's points, or the plain speed when there is no curve. */
  public double getCurveAveSpeed() {
    List<NLEPoint> pts = ls("curveSpeedPoints", NLEPoint.class);
    if (pts.isEmpty()) return getAbsSpeed();
    double sum = 0;
    for (NLEPoint pt : pts) sum += pt.getY();
    return sum / pts.size();
  }
  public NLECurveActionBeam getCurveActionBeam() { return c("curveActionBeam", NLECurveActionBeam.class); }
  public void setCurveActionBeam(NLECurveActionBeam v) { pc("curveActionBeam", v); }
  public VecNLEPointSPtr getCurveActionBeamPoints() { VecNLEPointSPtr v = new VecNLEPointSPtr(); v.addAll(ls("curveActionBeamPoints", NLEPoint.class)); return v; }
  public void setCurveActionBeamPoints(VecNLEPointSPtr v) { nodes("curveActionBeamPoints").clear(); for (NLEPoint pt : v) add("curveActionBeamPoints", pt); }
  public NLEResourceNode getChanger() { return c("changer", NLEResourceNode.class); }
  public void setChanger(NLEResourceNode v) { pc("changer", v); }
  public int getRepeatCount() { return i("repeatCount"); }
  public void setRepeatCount(int v) { p("repeatCount", v); }
  public long getFadeInLength() { return l("fadeInLength"); }
  public void setFadeInLength(long v) { p("fadeInLength", v); }
  public long getFadeOutLength() { return l("fadeOutLength"); }
  public void setFadeOutLength(long v) { p("fadeOutLength", v); }
}
