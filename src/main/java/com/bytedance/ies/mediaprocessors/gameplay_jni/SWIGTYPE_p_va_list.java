/*
 * Holds a native va_list pointer; the class has no delete, and getCPtr maps null to 0.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class SWIGTYPE_p_va_list {
  private transient long swigCPtr;

  protected SWIGTYPE_p_va_list(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_va_list() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_va_list obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
