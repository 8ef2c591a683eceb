// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMattingListener (no registry serves
// it): an AI matting job's start, progress, end and errors.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMattingListener {
  void onMattingStartedCallback();

  void onMattingProgressCallback(String slotUUid, float slotMattingProgress, float projectMattingProgress, boolean isNeedRefresh);

  void onMattingDoneCallback(float aveCost);

  void onMattingErrorCallback(int error, String slotUUid);
}
