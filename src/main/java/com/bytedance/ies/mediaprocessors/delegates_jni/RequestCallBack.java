/*
 * Wraps a native callback object by its address. delete frees it only while this wrapper owns it,
 * and the public constructor both creates the native object and connects it so native onResult
 * calls reach Java overrides.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class RequestCallBack {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected RequestCallBack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RequestCallBack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the free and zeroing swigCPtr afterwards turn a repeat call, from
   * finalize or user code, into a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_RequestCallBack(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.RequestCallBack_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.RequestCallBack_change_ownership(this, swigCPtr, true);
  }

  /**
   * Both flags passed to director_connect are true, matching the ownership this wrapper claims.
   */
  public RequestCallBack() {
    this(MediaDelegatesJNI.new_RequestCallBack(), true);
    MediaDelegatesJNI.RequestCallBack_director_connect(this, swigCPtr, true, true);
  }

  public void onResult(ResponseBody result) {
    MediaDelegatesJNI.RequestCallBack_onResult(swigCPtr, this, ResponseBody.getCPtr(result), result);
  }

}
