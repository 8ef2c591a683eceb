/*
 * Maps native task-state integers to Java constants. Because every constant uses the no-argument
 * constructor, the SwigNext counter numbers them Init 0, Running 1, Completed 2, Cancelled 3 and
 * Failed 4. swigValue gives that number to native code, and swigToEnum maps a number back,
 * throwing IllegalArgumentException when no constant matches.
 */
package com.bytedance.ies.nle.editor_jni;

public enum State {
  Init,
  Running,
  Completed,
  Cancelled,
  Failed;

  public final int swigValue() {
    return swigValue;
  }

  public static State swigToEnum(int swigValue) {
    State[] swigValues = State.class.getEnumConstants();
    // Fast path: when values are dense, the ordinal equals the value. For example, 2 picks
    // swigValues[2], which is Completed with value 2.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // A linear search covers values that differ from ordinals, which happens when a constant is
    // given an explicit value.
    for (State swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + State.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private State() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private State(int swigValue) {
    this.swigValue = swigValue;
    // Constants after an explicitly numbered one continue from swigValue + 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private State(State swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Enum constructors may not touch the enum's own mutable static fields, so the counter lives in
   * this nested class.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
