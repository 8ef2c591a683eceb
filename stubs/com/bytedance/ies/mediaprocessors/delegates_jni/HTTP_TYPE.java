// Stand-in for the media-delegates SDK's SWIG enum com.bytedance.ies.mediaprocessors.delegates_jni.HTTP_TYPE (no registry
// serves it): a network request's method.
package com.bytedance.ies.mediaprocessors.delegates_jni;

public enum HTTP_TYPE {
  GET, POST;

  public final int swigValue() { return ordinal(); }

  public static HTTP_TYPE swigToEnum(int value) { return values()[value]; }
}
