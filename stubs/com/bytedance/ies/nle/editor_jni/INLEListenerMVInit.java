// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerMVInit (no registry serves it): an MV template is ready or failed.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerMVInit {
  void onMVInit(int ret);
}
