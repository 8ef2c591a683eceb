/*
 * Opaque handle holding a raw native address for a native type that has no Java wrapper. It has no
 * operations and never frees anything, so the memory stays with native code. getCPtr is the only
 * way to read the address back when passing it to JNI calls.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_a_NLE__Processor__DataType__COUNT__p_f_r_IODataPtr__std__shared_ptrT_NLE__Processor__IOData_t {
  private transient long swigCPtr;

  /**
   * futureUse is ignored, and only the address is kept.
   */
  protected SWIGTYPE_p_a_NLE__Processor__DataType__COUNT__p_f_r_IODataPtr__std__shared_ptrT_NLE__Processor__IOData_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  /**
   * Address 0 stands for a null native pointer.
   */
  protected SWIGTYPE_p_a_NLE__Processor__DataType__COUNT__p_f_r_IODataPtr__std__shared_ptrT_NLE__Processor__IOData_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_a_NLE__Processor__DataType__COUNT__p_f_r_IODataPtr__std__shared_ptrT_NLE__Processor__IOData_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
