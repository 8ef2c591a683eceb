// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLETrackSlotList (no registry serves
// it): a vector of slots on the processor side. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLETrackSlotList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLETrackSlotList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLETrackSlotList obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLETrackSlotList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLETrackSlotList() { this(NLEProcessorJniJNI.new_NLETrackSlotList__SWIG_0(), true); }

  public int size() { return NLEProcessorJniJNI.NLETrackSlotList_doSize(swigCPtr, this); }
}
