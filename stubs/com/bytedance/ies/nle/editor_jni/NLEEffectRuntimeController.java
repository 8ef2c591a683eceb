// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEEffectRuntimeController (no registry serves
// it): keeps the effect message listener (no effect engine runs here to send messages).
package com.bytedance.ies.nle.editor_jni;

public class NLEEffectRuntimeController {
  private NLEEffectMsgListenerWrapper listener;

  public int setEffectMessageCenterCallback(NLEEffectMsgListenerWrapper l) { listener = l; return 0; }
  public int removeEffectMessageCenterCallback() { listener = null; return 0; }
}
