/*
 * Wraps a native network delegate. The no-argument constructor creates the native object and
 * director-connects it to this instance, and request and cancel forward to MediaDelegatesJNI with
 * swigCPtr. RequestParams and RequestCallBack cross as their native handles, each 0 when null.
 * delete frees the native object only while swigCMemOwn is set.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class INetworkDelegate {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public INetworkDelegate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(INetworkDelegate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so two threads cannot both pass the non-zero check and free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_INetworkDelegate(swigCPtr);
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
    MediaDelegatesJNI.INetworkDelegate_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.INetworkDelegate_change_ownership(this, swigCPtr, true);
  }

  public INetworkDelegate() {
    this(MediaDelegatesJNI.new_INetworkDelegate(), true);
    MediaDelegatesJNI.INetworkDelegate_director_connect(this, swigCPtr, true, true);
  }

  public void request(RequestParams req, RequestCallBack reqCallback) {
    MediaDelegatesJNI.INetworkDelegate_request__SWIG_0(swigCPtr, this, RequestParams.getCPtr(req), req, RequestCallBack.getCPtr(reqCallback), reqCallback);
  }

  /**
   * Variant without a callback, sent to a separate native entry point.
   */
  public void request(RequestParams req) {
    MediaDelegatesJNI.INetworkDelegate_request__SWIG_1(swigCPtr, this, RequestParams.getCPtr(req), req);
  }

  /**
   * Passes the id unchanged to the native cancel.
   */
  public void cancel(long task_id) {
    MediaDelegatesJNI.INetworkDelegate_cancel(swigCPtr, this, task_id);
  }

}
