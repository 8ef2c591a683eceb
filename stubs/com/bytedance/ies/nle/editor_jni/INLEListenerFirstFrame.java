// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEListenerFirstFrame (no registry serves it): the first frame after a data source is shown.
package com.bytedance.ies.nle.editor_jni;

public interface INLEListenerFirstFrame {
  void onRendered();
}
