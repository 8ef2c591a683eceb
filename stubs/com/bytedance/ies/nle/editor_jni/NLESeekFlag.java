// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLESeekFlag (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLESeekFlag {
  EDITOR_SEEK_FLAG_OnGoing, EDITOR_SEEK_FLAG_LastSeek;

  public final int swigValue() { return ordinal(); }

  public static NLESeekFlag swigToEnum(int value) { return values()[value]; }
}
