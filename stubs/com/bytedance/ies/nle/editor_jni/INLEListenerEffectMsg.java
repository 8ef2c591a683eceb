// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerEffectMsg (no registry serves it): a message from the effect engine.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerEffectMsg {
  void onMessageReceived(int msgType, int arg1, int arg2, String arg3);
}
