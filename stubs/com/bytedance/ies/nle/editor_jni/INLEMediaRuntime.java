// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEMediaRuntime (no registry serves it): a session's runtime switches and frame grabs.
package com.bytedance.ies.nle.editor_jni;

public interface INLEMediaRuntime {
  int lockSeekVideoClip(String slotUUID);
  int unlockSeekVideoClip();
  void setBackgroundColor(int color);
  int setFilterEnable(String filterId, boolean enable, boolean refresh);
  android.graphics.Bitmap getCurrDisplayImage();
  android.graphics.Bitmap getSingleSlotProcessedImage(String slotUUID, int width, int height);
}
