// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLEProcessorCallback (no registry serves
// it): the director through which a processor run reports its result. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLEProcessorCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLEProcessorCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLEProcessorCallback obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLEProcessorCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLEProcessorCallback() {
    this(NLEProcessorJniJNI.new_NLEProcessorCallback(), true);
    NLEProcessorJniJNI.NLEProcessorCallback_director_connect(this, swigCPtr, true, true);
  }

  public void onResult(IOData result) { NLEProcessorJniJNI.NLEProcessorCallback_onResult(swigCPtr, this, IOData.getCPtr(result), result); }
}
