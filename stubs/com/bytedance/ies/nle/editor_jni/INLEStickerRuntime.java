// Stand-in for the NLE SDK's interface com.bytedance.ies.nle.editor_jni.INLEStickerRuntime (no registry serves it): a session's sticker layout queries.
package com.bytedance.ies.nle.editor_jni;

public interface INLEStickerRuntime {
  android.graphics.RectF getInfoStickerBoundingBox(String slotUUID, boolean withRotation);
  String getInfoStickerTemplateParams(String slotUUID);
}
