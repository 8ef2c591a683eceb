// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEExporter (no registry serves it): a session's exporter.
package com.bytedance.ies.nle.editor_jni;

public interface INLEExporter {
  boolean isEnableRemuxVideo(NLEVideoEncodeSettings vSettings);
  int isWatermarkCompileEncode();
  int cancelCompile();
  boolean compile(String outPath, NLEVideoEncodeSettings vSettings);
  boolean compile(String outPath, NLEVideoEncodeSettings vSettings, INLEListenerCompile l);
  boolean compile(String outVideoPath, String outAudioPath, NLEVideoEncodeSettings vSettings);
  boolean compile(String outVideoPath, String outAudioPath, NLEVideoEncodeSettings vSettings, INLEListenerCompile l);
  int getRemuxErrorCode(NLEVideoEncodeSettings setting);
}
