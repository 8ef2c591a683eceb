// Stand-in for the NLE SDK's enum com.bytedance.ies.nle.editor_jni.NLEResFillMode (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResFillMode {
  ;

  public final int swigValue() { return ordinal(); }

  public static NLEResFillMode swigToEnum(int value) { return values()[value]; }
}
