// Stand-in for the NLE SDK's director class com.bytedance.ies.nle.editor_jni.NLELogger (no registry serves
// it): the processor SDK's logger. The shared one (obtain()) writes the lines at or above its level to
// android.util.Log; subclasses override v..wtf.
package com.bytedance.ies.nle.editor_jni;

import android.util.Log;

public class NLELogger {
  private static final String TAG = "NLELogger";
  private static NLELogger shared;
  private transient long swigCPtr;
  private LogLevel level = LogLevel.LEVEL_INFO;

  public NLELogger() {}

  public NLELogger(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; }

  public static long getCPtr(NLELogger obj) { return obj == null ? 0 : obj.swigCPtr; }

  public static synchronized NLELogger obtain() {
    if (shared == null) shared = new NLELogger();
    return shared;
  }

  public void setLogLevel(LogLevel level) { this.level = level; }

  public LogLevel getLogLevel() { return level; }

  private void log(LogLevel at, int priority, String fmt) {
    if (at.ordinal() >= level.ordinal() && level != LogLevel.LEVEL_OFF) Log.println(priority, TAG, fmt == null ? "" : fmt);
  }

  public void v(String fmt) { log(LogLevel.LEVEL_VERBOSE, Log.VERBOSE, fmt); }
  public void d(String fmt) { log(LogLevel.LEVEL_DEBUG, Log.DEBUG, fmt); }
  public void i(String fmt) { log(LogLevel.LEVEL_INFO, Log.INFO, fmt); }
  public void w(String fmt) { log(LogLevel.LEVEL_WARNING, Log.WARN, fmt); }
  public void e(String fmt) { log(LogLevel.LEVEL_ERROR, Log.ERROR, fmt); }
  public void wtf(String fmt) { log(LogLevel.LEVEL_ASSERT, Log.ASSERT, fmt); }
}
