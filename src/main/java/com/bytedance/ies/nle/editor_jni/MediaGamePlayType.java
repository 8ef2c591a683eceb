/*
 * Maps the integers 1, 2 and 3 used on the native side to Java constants, and back again through
 * swigToEnum. Each constant stores its number in swigValue.
 */
package com.bytedance.ies.nle.editor_jni;

public enum MediaGamePlayType {
  CUTSMAE_GAMEPLAY(1),
  ONE_KEY_MV(2),
  CK_THREED_VIDEO(3);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at index swigValue first and falls back to a linear search. Values here
   * start at 1, so swigToEnum(1) finds ONE_KEY_MV at index 1 with value 2, rejects it, and the
   * search returns CUTSMAE_GAMEPLAY. A value with no constant, such as 0, throws
   * IllegalArgumentException.
   */
  public static MediaGamePlayType swigToEnum(int swigValue) {
    MediaGamePlayType[] swigValues = MediaGamePlayType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaGamePlayType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaGamePlayType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MediaGamePlayType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MediaGamePlayType(int swigValue) {
    this.swigValue = swigValue;
    // Keeps SwigNext.next one past this value, so a constant built without a value would get the
    // following number.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MediaGamePlayType(MediaGamePlayType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter in a nested class because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
