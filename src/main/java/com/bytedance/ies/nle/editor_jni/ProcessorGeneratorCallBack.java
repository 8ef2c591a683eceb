/*
 * Wraps a native processor-generator callback behind a JNI address so that native code can call
 * back into this Java object. The public constructor creates the native object and then links it
 * back to this instance with director_connect. generate forwards to native code and wraps any
 * returned processor. finalize, delete and swigDirectorDisconnect all end in the same synchronized
 * release, which zeroes the address so that later calls do nothing.
 */
package com.bytedance.ies.nle.editor_jni;

public class ProcessorGeneratorCallBack {
  /**
   * Native object address. It is 0 after delete, and getCPtr reports 0 for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native object. When false, only the Java handle is dropped.
   */
  private transient boolean swigCMemOwn;

  protected ProcessorGeneratorCallBack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProcessorGeneratorCallBack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_ProcessorGeneratorCallBack(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so delete only forgets the address and never frees the native
   * object from this path.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    // The flag and the native side are switched together, so Java and native code agree on which
    // of them frees the object.
    NLEProcessorJniJNI.ProcessorGeneratorCallBack_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    NLEProcessorJniJNI.ProcessorGeneratorCallBack_change_ownership(this, swigCPtr, true);
  }

  public ProcessorGeneratorCallBack() {
    this(NLEProcessorJniJNI.new_ProcessorGeneratorCallBack(), true);
    // This must run after this(...) has stored swigCPtr, because the link needs the new native
    // address.
    NLEProcessorJniJNI.ProcessorGeneratorCallBack_director_connect(this, swigCPtr, true, true);
  }

  public IProcessor generate(SDKConfig config, String processorName, BizDelegateMap bizDelegateMap) {
    long cPtr = NLEProcessorJniJNI.ProcessorGeneratorCallBack_generate(swigCPtr, this, SDKConfig.getCPtr(config), config, processorName, BizDelegateMap.getCPtr(bizDelegateMap), bizDelegateMap);
    // A 0 result means no processor and becomes null. Otherwise the wrapper is created owning, so
    // deleting it frees the native processor.
    return (cPtr == 0) ? null : new IProcessor(cPtr, true);
  }

}
