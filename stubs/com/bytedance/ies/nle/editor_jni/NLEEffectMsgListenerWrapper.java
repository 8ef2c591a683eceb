// Stand-in for the NLE SDK's director class com.bytedance.ies.nle.editor_jni.NLEEffectMsgListenerWrapper (no
// registry serves it): receives the effect engine's messages.
package com.bytedance.ies.nle.editor_jni;

public class NLEEffectMsgListenerWrapper {
  public void onMessageReceived(int msgType, int arg1, int arg2, String arg3) {}
}
