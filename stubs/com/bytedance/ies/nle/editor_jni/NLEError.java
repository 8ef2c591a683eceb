// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLEError (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEError {
  SUCCESS, FAILED, PARAM_INVALID;

  public final int swigValue() { return ordinal(); }

  public static NLEError swigToEnum(int value) { return values()[value]; }
}
