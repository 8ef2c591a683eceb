/*
 * Holds the settings handed to native processor code: an app config, an exception flag, thread,
 * network and file delegates, and a logger. Each setting is a native field read and written
 * through JNI getters and setters. Setters pass the wrapper's native address, which is 0 for null.
 * Getters wrap any non-zero address in a new Java object. The AppConfig wrapper is created
 * non-owning, while the delegate and logger wrappers are created owning.
 */
package com.bytedance.ies.nle.editor_jni;

import com.bytedance.ies.mediaprocessors.delegates_jni.IFileDelegate;
import com.bytedance.ies.mediaprocessors.delegates_jni.INetworkDelegate;
import com.bytedance.ies.mediaprocessors.delegates_jni.IThreadDelegate;

public class SDKConfig {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected SDKConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SDKConfig obj) {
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
        NLEProcessorJniJNI.delete_SDKConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAppConfig(AppConfig value) {
    NLEProcessorJniJNI.SDKConfig_appConfig_set(swigCPtr, this, AppConfig.getCPtr(value), value);
  }

  public AppConfig getAppConfig() {
    long cPtr = NLEProcessorJniJNI.SDKConfig_appConfig_get(swigCPtr, this);
    // Created with ownership false, so deleting the returned AppConfig never frees the native
    // memory it points to. An address of 0 gives null.
    return (cPtr == 0) ? null : new AppConfig(cPtr, false);
  }

  /**
   * Stores a native boolean flag named throwException. This wrapper only sets and reads it.
   */
  public void setThrowException(boolean value) {
    NLEProcessorJniJNI.SDKConfig_throwException_set(swigCPtr, this, value);
  }

  public boolean getThrowException() {
    return NLEProcessorJniJNI.SDKConfig_throwException_get(swigCPtr, this);
  }

  public void setThreadDelegate(IThreadDelegate value) {
    NLEProcessorJniJNI.SDKConfig_threadDelegate_set(swigCPtr, this, IThreadDelegate.getCPtr(value), value);
  }

  public IThreadDelegate getThreadDelegate() {
    long cPtr = NLEProcessorJniJNI.SDKConfig_threadDelegate_get(swigCPtr, this);
    // Each call builds a new owning wrapper, and address 0 maps to null. The same applies to the
    // network, file and logger getters below.
    return (cPtr == 0) ? null : new IThreadDelegate(cPtr, true);
  }

  public void setNetworkDelegate(INetworkDelegate value) {
    NLEProcessorJniJNI.SDKConfig_networkDelegate_set(swigCPtr, this, INetworkDelegate.getCPtr(value), value);
  }

  public INetworkDelegate getNetworkDelegate() {
    long cPtr = NLEProcessorJniJNI.SDKConfig_networkDelegate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new INetworkDelegate(cPtr, true);
  }

  public void setFileDelegate(IFileDelegate value) {
    NLEProcessorJniJNI.SDKConfig_fileDelegate_set(swigCPtr, this, IFileDelegate.getCPtr(value), value);
  }

  public IFileDelegate getFileDelegate() {
    long cPtr = NLEProcessorJniJNI.SDKConfig_fileDelegate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IFileDelegate(cPtr, true);
  }

  /**
   * Passing null stores native address 0 through NLELogger.getCPtr.
   */
  public void setLogger(NLELogger value) {
    NLEProcessorJniJNI.SDKConfig_logger_set(swigCPtr, this, NLELogger.getCPtr(value), value);
  }

  public NLELogger getLogger() {
    long cPtr = NLEProcessorJniJNI.SDKConfig_logger_get(swigCPtr, this);
    return (cPtr == 0) ? null : new NLELogger(cPtr, true);
  }

  public SDKConfig() {
    // The config owns its new native object, so delete or finalize frees it.
    this(NLEProcessorJniJNI.new_SDKConfig(), true);
  }

}
