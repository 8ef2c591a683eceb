// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.NLEResType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResType {
  NONE, VIDEO, IMAGE, AUDIO, RECORD, SOUND, TEXT_STICKER, TEXT_TEMPLATE, INFO_STICKER, IMAGE_STICKER, ANIMATION_VIDEO, TRANSITION, BEAUTY, COMPOSER, ADJUST, VOICE_CHANGER_FILTER, AUTO_FILL_FRAME, CHROMA, ALGORITHM_AUDIO;

  public final int swigValue() { return ordinal(); }

  public static NLEResType swigToEnum(int value) { return values()[value]; }
}
