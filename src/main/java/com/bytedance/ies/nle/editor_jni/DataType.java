/*
 * Lists the kinds of data a processor input or output can carry, each tied to a native integer
 * value. Each constant uses the no-argument constructor, which takes SwigNext.next and then
 * increments it. As a result String is 0 and ImagePath is 1, up through Error at 12 and COUNT at
 * 13.
 */
package com.bytedance.ies.nle.editor_jni;

public enum DataType {
  String,
  ImagePath,
  VideoPath,
  AudioPath,
  FilePath,
  NLEModel,
  NLESlot,
  NLETrack,
  NLESegment,
  Binary,
  Void,
  DataWrapper,
  Error,
  COUNT;

  public final int swigValue() {
    return swigValue;
  }

  public static DataType swigToEnum(int swigValue) {
    DataType[] swigValues = DataType.class.getEnumConstants();
    // When values run contiguously from 0, the value indexes the array directly, so 12 returns
    // Error; otherwise a linear scan runs, and an unknown value such as 14 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (DataType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + DataType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private DataType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DataType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private DataType(DataType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested holder because an enum's constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
