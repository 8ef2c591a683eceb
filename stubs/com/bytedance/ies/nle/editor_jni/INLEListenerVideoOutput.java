// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerVideoOutput (no registry serves it): the shown frame moved (while playing).
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerVideoOutput {
  void onRefresh(int ret, long timestamp);
}
