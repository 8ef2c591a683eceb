/*
 * Maps the integers 0 and 1 used natively to UM and COVE, and converts them back with swigToEnum.
 */
package com.bytedance.ies.nle.editor_jni;

public enum NLEAutoFillAlgType {
  UM(0),
  COVE(1);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values here equal the ordinals, so the indexed check succeeds directly: swigToEnum(1) returns
   * swigValues[1], COVE, without searching. Any other value, such as 2 or -1, fails both the check
   * and the search and throws IllegalArgumentException.
   */
  public static NLEAutoFillAlgType swigToEnum(int swigValue) {
    NLEAutoFillAlgType[] swigValues = NLEAutoFillAlgType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NLEAutoFillAlgType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NLEAutoFillAlgType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NLEAutoFillAlgType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private NLEAutoFillAlgType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the shared counter to one past this value for any constant declared after it without a
    // number.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private NLEAutoFillAlgType(NLEAutoFillAlgType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class since enum constructors cannot touch the enum's static
   * fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
