// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLESegmentList (no registry serves
// it): a vector of segments on the processor side. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLESegmentList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLESegmentList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLESegmentList obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLESegmentList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLESegmentList() { this(NLEProcessorJniJNI.new_NLESegmentList__SWIG_0(), true); }

  public int size() { return NLEProcessorJniJNI.NLESegmentList_doSize(swigCPtr, this); }
}
