// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLETrackType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLETrackType {
  NONE, VIDEO, AUDIO, STICKER, FILTER, EFFECT;

  public final int swigValue() { return ordinal(); }

  public static NLETrackType swigToEnum(int value) { return values()[value]; }
}
