// Stand-in for the NLE media SDK's interface com.bytedance.ies.nle.mediapublic.NLEVEMessageListener (no registry
// serves it): the engine's info and error messages and keyframe values.
package com.bytedance.ies.nle.mediapublic;

import com.bytedance.ies.nle.editor_jni.KeyframeType;

public interface NLEVEMessageListener {
  void onInfoCallback(int type, int intValue, float floatValue, String msg);

  void onErrorCallback(int type, int intValue, float floatValue, String msg);

  void onKeyFrameProcess(String parentId, long time, String json, KeyframeType keyframeType);
}
