// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMediaSettings (no registry serves it): a session's playback settings.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMediaSettings {
  int setPreviewFps(int fps);
  void setSurfaceReDraw(boolean enable);
  void enableHighSpeedForSingle(boolean enable);
  int enableEffect(boolean enable);
  void enableSimpleProcessor(boolean enable);
  void setLoopPlay(boolean loop);
  void setAutoPrepare(boolean autoPrepare);
  void setDleEnabledPreview(boolean enable);
  void setDleEnabled(boolean enable);
  int setDestroyVersion(boolean old);
  void setImageResizeInfo(int width, int height, NLEResFillMode resFillMode, NLEResizeAlgorithm resizeAlgro);
  void enableImageEditor(boolean enable);
  void setForceDetectForFirstFrameByClip(boolean value);
  void setPageMode(int mode);
  void setDldEnabled(boolean enable);
  void setDldThrVal(int value);
}
