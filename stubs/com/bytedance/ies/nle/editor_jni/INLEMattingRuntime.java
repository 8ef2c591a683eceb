// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMattingRuntime (no registry serves it): a session's AI matting listener.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMattingRuntime {
  void setMattingListener(INLEMattingListener l);
  void removeMattingListener();
}
