// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.PVecProcessorData (no registry serves
// it): a vector of processor data. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class PVecProcessorData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PVecProcessorData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PVecProcessorData obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_PVecProcessorData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PVecProcessorData() { this(NLEProcessorJniJNI.new_PVecProcessorData__SWIG_0(), true); }

  public int size() { return NLEProcessorJniJNI.PVecProcessorData_doSize(swigCPtr, this); }
}
