/*
 * Wraps a native processor that runs on a Context and a list of IOData inputs and reports through
 * an NLEProcessorCallback. The public constructor builds the native object from a config, a model
 * root path and a delegate map, then connects this Java object to it. After that, run and cancel
 * drive the work, and the accessors read or replace the config, URI and delegates held on the
 * native side. Ownership of the native object can be handed over or taken back while it lives.
 */
package com.bytedance.ies.nle.editor_jni;

public class IProcessor {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected IProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IProcessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_IProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  /**
   * Clearing ownership first means delete only zeroes the pointer and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  /**
   * Afterwards delete and finalize no longer free the native object, and the native side is told
   * of the change through IProcessor_change_ownership.
   */
  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    NLEProcessorJniJNI.IProcessor_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    NLEProcessorJniJNI.IProcessor_change_ownership(this, swigCPtr, true);
  }

  public IProcessor(SDKConfig config, String modelRoot, BizDelegateMap bizDelegates) {
    this(NLEProcessorJniJNI.new_IProcessor(SDKConfig.getCPtr(config), config, modelRoot, BizDelegateMap.getCPtr(bizDelegates), bizDelegates), true);
    // Runs only once the native object exists, so swigCPtr is valid when it is linked to this Java
    // instance.
    NLEProcessorJniJNI.IProcessor_director_connect(this, swigCPtr, true, true);
  }

  public void setConfig(SDKConfig config) {
    NLEProcessorJniJNI.IProcessor_config_set(swigCPtr, this, SDKConfig.getCPtr(config), config);
  }

  public SDKConfig getConfig() {
    long cPtr = NLEProcessorJniJNI.IProcessor_config_get(swigCPtr, this);
    // Wrapped with ownership, so deleting the returned SDKConfig frees its native object. The
    // wrappers from getUri and getBizDelegates are built with false and never free theirs.
    return (cPtr == 0) ? null : new SDKConfig(cPtr, true);
  }

  public void setUri(URI uri) {
    NLEProcessorJniJNI.IProcessor_uri_set(swigCPtr, this, URI.getCPtr(uri), uri);
  }

  public URI getUri() {
    long cPtr = NLEProcessorJniJNI.IProcessor_uri_get(swigCPtr, this);
    return (cPtr == 0) ? null : new URI(cPtr, false);
  }

  public void setBizDelegates(BizDelegateMap delegates) {
    NLEProcessorJniJNI.IProcessor_bizDelegates_set(swigCPtr, this, BizDelegateMap.getCPtr(delegates), delegates);
  }

  public BizDelegateMap getBizDelegates() {
    long cPtr = NLEProcessorJniJNI.IProcessor_bizDelegates_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BizDelegateMap(cPtr, false);
  }

  public static String type() {
    return NLEProcessorJniJNI.IProcessor_type();
  }

  public DataType inputType() {
    return DataType.swigToEnum(NLEProcessorJniJNI.IProcessor_inputType(swigCPtr, this));
  }

  public DataType outputType() {
    return DataType.swigToEnum(NLEProcessorJniJNI.IProcessor_outputType(swigCPtr, this));
  }

  /**
   * Each argument is passed both as a raw pointer and as the Java object; a null argument becomes
   * pointer 0 via getCPtr.
   */
  public void run(Context context, IODataList inputs, NLEProcessorCallback callback) {
    NLEProcessorJniJNI.IProcessor_run(swigCPtr, this, Context.getCPtr(context), context, IODataList.getCPtr(inputs), inputs, NLEProcessorCallback.getCPtr(callback), callback);
  }

  public void cancel() {
    NLEProcessorJniJNI.IProcessor_cancel(swigCPtr, this);
  }

}
