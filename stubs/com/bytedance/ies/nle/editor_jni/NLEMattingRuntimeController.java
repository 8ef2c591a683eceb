// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEMattingRuntimeController (no registry serves
// it): keeps the AI matting listener (this stand-in runs no matting, so it is never called).
package com.bytedance.ies.nle.editor_jni;

public class NLEMattingRuntimeController {
  private INLEMattingListener listener;

  public void setMattingListener(INLEMattingListener l) { listener = l; }
  public void removeMattingListener() { listener = null; }
}
