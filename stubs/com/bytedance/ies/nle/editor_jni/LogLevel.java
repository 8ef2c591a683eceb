// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.LogLevel (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum LogLevel {
  LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_ASSERT, LEVEL_OFF;

  public final int swigValue() { return ordinal(); }

  public static LogLevel swigToEnum(int value) { return values()[value]; }
}
