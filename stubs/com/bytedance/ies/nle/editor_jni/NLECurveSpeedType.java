// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLECurveSpeedType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLECurveSpeedType {
  NONE, ActionBeam;

  public final int swigValue() { return ordinal(); }

  public static NLECurveSpeedType swigToEnum(int value) { return values()[value]; }
}
