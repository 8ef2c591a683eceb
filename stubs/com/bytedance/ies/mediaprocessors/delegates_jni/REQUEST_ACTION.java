// Stand-in for the media-delegates SDK's SWIG enum com.bytedance.ies.mediaprocessors.delegates_jni.REQUEST_ACTION (no registry
// serves it): a network request's outcome.
package com.bytedance.ies.mediaprocessors.delegates_jni;

public enum REQUEST_ACTION {
  SUCCESS, FAILURE;

  public final int swigValue() { return ordinal(); }

  public static REQUEST_ACTION swigToEnum(int value) { return values()[value]; }
}
