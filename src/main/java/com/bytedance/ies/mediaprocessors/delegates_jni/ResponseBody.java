/*
 * Wraps a native response record holding the requested action, the response text, an integer error
 * code and message, and extra text. Every accessor is a JNI call on the native pointer. The action
 * crosses as an integer and is mapped back to REQUEST_ACTION on read.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class ResponseBody {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected ResponseBody(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResponseBody obj) {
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
   * The ownership flag is cleared before freeing and the pointer is zeroed after, so a later
   * finalizer run finds nothing to free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_ResponseBody(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null action throws NullPointerException at swigValue before anything is sent.
   */
  public void setRequestAction(REQUEST_ACTION value) {
    MediaDelegatesJNI.ResponseBody_requestAction_set(swigCPtr, this, value.swigValue());
  }

  public REQUEST_ACTION getRequestAction() {
    return REQUEST_ACTION.swigToEnum(MediaDelegatesJNI.ResponseBody_requestAction_get(swigCPtr, this));
  }

  public void setResponse(String value) {
    MediaDelegatesJNI.ResponseBody_response_set(swigCPtr, this, value);
  }

  public String getResponse() {
    return MediaDelegatesJNI.ResponseBody_response_get(swigCPtr, this);
  }

  public void setErrorCode(int value) {
    MediaDelegatesJNI.ResponseBody_errorCode_set(swigCPtr, this, value);
  }

  public int getErrorCode() {
    return MediaDelegatesJNI.ResponseBody_errorCode_get(swigCPtr, this);
  }

  public void setErrorMsg(String value) {
    MediaDelegatesJNI.ResponseBody_errorMsg_set(swigCPtr, this, value);
  }

  public String getErrorMsg() {
    return MediaDelegatesJNI.ResponseBody_errorMsg_get(swigCPtr, this);
  }

  public void setExtra(String value) {
    MediaDelegatesJNI.ResponseBody_extra_set(swigCPtr, this, value);
  }

  public String getExtra() {
    return MediaDelegatesJNI.ResponseBody_extra_get(swigCPtr, this);
  }

  /**
   * Allocates a native response owned by this wrapper.
   */
  public ResponseBody() {
    this(MediaDelegatesJNI.new_ResponseBody(), true);
  }

}
