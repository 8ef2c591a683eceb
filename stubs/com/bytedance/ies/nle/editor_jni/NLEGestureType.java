// Stand-in for the NLE SDK's enum com.bytedance.ies.nle.editor_jni.NLEGestureType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEGestureType {
  ;

  public final int swigValue() { return ordinal(); }

  public static NLEGestureType swigToEnum(int value) { return values()[value]; }
}
