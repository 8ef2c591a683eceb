// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLETrackList (no registry serves
// it): a vector of tracks on the processor side. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLETrackList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLETrackList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLETrackList obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLETrackList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLETrackList() { this(NLEProcessorJniJNI.new_NLETrackList__SWIG_0(), true); }

  public int size() { return NLEProcessorJniJNI.NLETrackList_doSize(swigCPtr, this); }
}
