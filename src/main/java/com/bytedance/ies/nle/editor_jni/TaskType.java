/*
 * Maps native task-kind integers to Java constants. With no-argument constructors, the SwigNext
 * counter gives Normal 0, Head 1, Tail 2 and Condition 3. swigValue exports that number, and
 * swigToEnum maps a number back: first by indexing, then by searching.
 */
package com.bytedance.ies.nle.editor_jni;

public enum TaskType {
  Normal,
  Head,
  Tail,
  Condition;

  public final int swigValue() {
    return swigValue;
  }

  public static TaskType swigToEnum(int swigValue) {
    TaskType[] swigValues = TaskType.class.getEnumConstants();
    // For example, swigToEnum(4) fails the check 4 < 4, the loop finds nothing, and the call
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (TaskType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + TaskType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private TaskType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private TaskType(int swigValue) {
    this.swigValue = swigValue;
    // Resets the counter, so the constants that follow are numbered from swigValue + 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private TaskType(TaskType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    // Copies another constant's value, making the two constants equal in native code. Numbering
    // continues after that value.
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum, because enum constructors cannot use the enum's own
   * non-constant statics.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
