// Stand-in for the NLE editor SDK's enum com.bytedance.ies.nle.editor_jni.KeyframeType (no registry serves it).
package com.bytedance.ies.nle.editor_jni;

public enum KeyframeType {
  VideoKeyframe, FilterKeyframe, StickerKeyframe, TextKeyframe, MaskKeyframe, ChromaKeyframe;

  public final int swigValue() { return ordinal(); }

  public static KeyframeType swigToEnum(int value) { return values()[value]; }
}
