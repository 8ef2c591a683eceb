// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLEPlayerState (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEPlayerState {
  IDLE, PREPARED, STARTED, PAUSED, SEEKING, STOPPED;

  public final int swigValue() { return ordinal(); }

  public static NLEPlayerState swigToEnum(int value) { return values()[value]; }
}
