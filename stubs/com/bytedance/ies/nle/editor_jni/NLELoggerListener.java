// Stand-in for the NLE editor SDK's director class com.bytedance.ies.nle.editor_jni.NLELoggerListener (no
// registry serves it): receives the SDK's log lines (see com.bytedance.ies.nleeditor.NLE).
package com.bytedance.ies.nle.editor_jni;

public class NLELoggerListener {
  public void onLog(LogLevel level, String message) {}
}
