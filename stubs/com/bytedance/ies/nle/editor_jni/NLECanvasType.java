// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLECanvasType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLECanvasType {
  COLOR, VIDEO_FRAME, IMAGE;

  public final int swigValue() { return ordinal(); }

  public static NLECanvasType swigToEnum(int value) { return values()[value]; }
}
