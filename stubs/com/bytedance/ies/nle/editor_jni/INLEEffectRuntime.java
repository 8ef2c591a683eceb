// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEEffectRuntime (no registry serves it): a session's effect messages.
package com.bytedance.ies.nle.editor_jni;

public interface INLEEffectRuntime {
  int setEffectMessageCenterCallback(INLEListenerEffectMsg callback);
  int removeEffectMessageCenterCallback();
}
