// Stand-in for the NLE SDK's enum com.bytedance.ies.nle.editor_jni.NLESetRangeMode (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLESetRangeMode {
  ;

  public final int swigValue() { return ordinal(); }

  public static NLESetRangeMode swigToEnum(int value) { return values()[value]; }
}
