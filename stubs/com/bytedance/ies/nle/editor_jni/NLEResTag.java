// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLEResTag (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResTag {
  NORMAL, AMAZING;

  public final int swigValue() { return ordinal(); }

  public static NLEResTag swigToEnum(int value) { return values()[value]; }
}
