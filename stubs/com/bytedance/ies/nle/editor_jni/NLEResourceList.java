// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLEResourceList (no registry serves
// it): a vector of resources on the processor side. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLEResourceList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLEResourceList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLEResourceList obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLEResourceList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLEResourceList() { this(NLEProcessorJniJNI.new_NLEResourceList__SWIG_0(), true); }

  public int size() { return NLEProcessorJniJNI.NLEResourceList_doSize(swigCPtr, this); }
}
