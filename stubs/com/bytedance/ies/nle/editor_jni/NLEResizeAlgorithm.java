// Stand-in for the NLE SDK's enum com.bytedance.ies.nle.editor_jni.NLEResizeAlgorithm (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResizeAlgorithm {
  ;

  public final int swigValue() { return ordinal(); }

  public static NLEResizeAlgorithm swigToEnum(int value) { return values()[value]; }
}
