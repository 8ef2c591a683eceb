// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEKeyFrameTransientExtrakey (no registry serves
// it): the transient-extra keys under which a keyframe's current values are kept on a node.
package com.bytedance.ies.nle.editor_jni;

/**
 * Each getter returns a fixed string literal built in Java, so every call to the same getter
 * yields an equal key.
 */
public final class NLEKeyFrameTransientExtrakey {
  private NLEKeyFrameTransientExtrakey() {}

  public static String getSlotX() { return "kf_slot_x"; }
  public static String getSlotY() { return "kf_slot_y"; }
  public static String getSlotScale() { return "kf_slot_scale"; }
  public static String getSlotRotation() { return "kf_slot_rotation"; }
  public static String getSlotAlpha() { return "kf_slot_alpha"; }
  public static String getFilterIntensity() { return "kf_filter_intensity"; }
  public static String getChromaChannelIntensity() { return "kf_chroma_intensity"; }
  public static String getChromaChannelShadow() { return "kf_chroma_shadow"; }
  public static String getMaskWidth() { return "kf_mask_width"; }
  public static String getMaskHeight() { return "kf_mask_height"; }
  public static String getMaskCenterX() { return "kf_mask_center_x"; }
  public static String getMaskCenterY() { return "kf_mask_center_y"; }
  public static String getMaskRotation() { return "kf_mask_rotation"; }
  public static String getMaskfeather() { return "kf_mask_feather"; }
  public static String getMaskRoundCorner() { return "kf_mask_round_corner"; }
  public static String getTextColor() { return "kf_text_color"; }
  public static String getTextBackgroundColor() { return "kf_text_background_color"; }
  public static String getTextOutlineColor() { return "kf_text_outline_color"; }
  public static String getTextOutlineWidth() { return "kf_text_outline_width"; }
  public static String getTextShadowColor() { return "kf_text_shadow_color"; }
  public static String getTextShadowOffsetX() { return "kf_text_shadow_offset_x"; }
  public static String getTextShadowOffsetY() { return "kf_text_shadow_offset_y"; }
  public static String getTextShadowSmoothing() { return "kf_text_shadow_smoothing"; }
}
