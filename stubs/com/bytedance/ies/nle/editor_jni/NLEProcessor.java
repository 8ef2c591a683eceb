// Stand-in for the NLE processor SDK's SWIG wrapper com.bytedance.ies.nle.editor_jni.NLEProcessor (no registry serves
// it): runs the registered processors over a model's processor data. Its calls go to the natives declared in NLEProcessorJniJNI, which nothing loads here.
package com.bytedance.ies.nle.editor_jni;

public class NLEProcessor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NLEProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NLEProcessor obj) { return obj == null ? 0 : obj.swigCPtr; }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_NLEProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NLEProcessor(SDKConfig config) { this(NLEProcessorJniJNI.new_NLEProcessor(SDKConfig.getCPtr(config), config), true); }

  public void registerProcessor(String type, ProcessorGeneratorCallBack generator, boolean flag) {
    NLEProcessorJniJNI.NLEProcessor_registerProcessor__SWIG_0(swigCPtr, this, type, ProcessorGeneratorCallBack.getCPtr(generator), generator, flag);
  }

  public void registerProcessor(String type, ProcessorGeneratorCallBack generator) {
    NLEProcessorJniJNI.NLEProcessor_registerProcessor__SWIG_1(swigCPtr, this, type, ProcessorGeneratorCallBack.getCPtr(generator), generator);
  }

  public void reset() { NLEProcessorJniJNI.NLEProcessor_reset(swigCPtr, this); }

  public void cancel() { NLEProcessorJniJNI.NLEProcessor_cancel(swigCPtr, this); }

  public void run(NLEModel model, BizDelegateMap biz, NLEProcessorCallback callback) {
    NLEProcessorJniJNI.NLEProcessor_run__SWIG_0(swigCPtr, this, NLEModel.getCPtr(model), model, BizDelegateMap.getCPtr(biz), biz, NLEProcessorCallback.getCPtr(callback), callback);
  }

  public void retry(String id) { NLEProcessorJniJNI.NLEProcessor_retry__SWIG_1(swigCPtr, this, id); }

  public void mergeAllProcessorData(NLEModel model) { NLEProcessorJniJNI.NLEProcessor_mergeAllProcessorData(swigCPtr, this, NLEModel.getCPtr(model), model); }

  public void deleteProcessorDataBySlotID(NLEModel model, String slotId, MediaGamePlayType type) {
    NLEProcessorJniJNI.NLEProcessor_deleteProcessorDataBySlotID(swigCPtr, this, NLEModel.getCPtr(model), model, slotId, type.swigValue());
  }

  public boolean isProcesssorDataExist(NLEModel model, MediaGamePlayType type) {
    return NLEProcessorJniJNI.NLEProcessor_isProcesssorDataExist(swigCPtr, this, NLEModel.getCPtr(model), model, type.swigValue());
  }
}
