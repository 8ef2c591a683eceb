// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLEProcessorPredicate (no registry serves
// it): a condition on a processor's inputs. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLEProcessorPredicate {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLEProcessorPredicate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLEProcessorPredicate obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLEProcessorPredicate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String run(IODataList inputs) { return NLEProcessorJniJNI.NLEProcessorPredicate_run(swigCPtr, this, IODataList.getCPtr(inputs), inputs); }
}
