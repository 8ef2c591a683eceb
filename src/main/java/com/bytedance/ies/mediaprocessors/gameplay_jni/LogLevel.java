/*
 * Severity levels exchanged with native code as ints. Each constant's swigValue comes from the
 * shared SwigNext counter, so in the declared order they run from 0 to 6.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public enum LogLevel {
  LEVEL_VERBOSE,
  LEVEL_DEBUG,
  LEVEL_INFO,
  LEVEL_WARNING,
  LEVEL_ERROR,
  LEVEL_ASSERT,
  LEVEL_OFF;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path indexes by value, for example 3 gives LEVEL_WARNING; otherwise a linear search
   * runs, and values like -1 or 7 end in IllegalArgumentException.
   */
  public static LogLevel swigToEnum(int swigValue) {
    LogLevel[] swigValues = LogLevel.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LogLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LogLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LogLevel(int swigValue) {
    this.swigValue = swigValue;
    // Moves the counter on, so later constants continue from swigValue+1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LogLevel(LogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
