/*
 * Holds one HTTP request description in a native struct: id, URL, method, header and parameter
 * maps, per-parameter data types, body text and size, extra text, and multipart form parts.
 * Scalars and strings go straight through JNI calls. Enums travel as their integer values. Map and
 * list fields come back as wrappers that do not own the native data.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class RequestParams {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected RequestParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RequestParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_RequestParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRequestId(long value) {
    MediaDelegatesJNI.RequestParams_requestId_set(swigCPtr, this, value);
  }

  public long getRequestId() {
    return MediaDelegatesJNI.RequestParams_requestId_get(swigCPtr, this);
  }

  public void setUrl(String value) {
    MediaDelegatesJNI.RequestParams_url_set(swigCPtr, this, value);
  }

  public String getUrl() {
    return MediaDelegatesJNI.RequestParams_url_get(swigCPtr, this);
  }

  /**
   * Sends the enum's integer value; a null argument throws NullPointerException before any native
   * call is made.
   */
  public void setHttpType(HTTP_TYPE value) {
    MediaDelegatesJNI.RequestParams_httpType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Maps the stored integer back to an HTTP_TYPE constant.
   */
  public HTTP_TYPE getHttpType() {
    return HTTP_TYPE.swigToEnum(MediaDelegatesJNI.RequestParams_httpType_get(swigCPtr, this));
  }

  /**
   * A null map is passed as a zero pointer. The Java wrapper is also passed as an argument, which
   * keeps it reachable until the native call returns.
   */
  public void setHeadMap(MapStrStr value) {
    MediaDelegatesJNI.RequestParams_headMap_set(swigCPtr, this, MapStrStr.getCPtr(value), value);
  }

  /**
   * The returned wrapper does not own the native map, so deleting it only clears its own pointer.
   * A zero pointer yields null rather than a wrapper.
   */
  public MapStrStr getHeadMap() {
    long cPtr = MediaDelegatesJNI.RequestParams_headMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MapStrStr(cPtr, false);
  }

  public void setParams(MapStrStr value) {
    MediaDelegatesJNI.RequestParams_params_set(swigCPtr, this, MapStrStr.getCPtr(value), value);
  }

  public MapStrStr getParams() {
    long cPtr = MediaDelegatesJNI.RequestParams_params_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MapStrStr(cPtr, false);
  }

  public void setParamDataTypeMap(MapStrRequest value) {
    MediaDelegatesJNI.RequestParams_paramDataTypeMap_set(swigCPtr, this, MapStrRequest.getCPtr(value), value);
  }

  public MapStrRequest getParamDataTypeMap() {
    long cPtr = MediaDelegatesJNI.RequestParams_paramDataTypeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MapStrRequest(cPtr, false);
  }

  public void setExtra(String value) {
    MediaDelegatesJNI.RequestParams_extra_set(swigCPtr, this, value);
  }

  public String getExtra() {
    return MediaDelegatesJNI.RequestParams_extra_get(swigCPtr, this);
  }

  public void setBody(String value) {
    MediaDelegatesJNI.RequestParams_body_set(swigCPtr, this, value);
  }

  public String getBody() {
    return MediaDelegatesJNI.RequestParams_body_get(swigCPtr, this);
  }

  public void setBodySize(long value) {
    MediaDelegatesJNI.RequestParams_bodySize_set(swigCPtr, this, value);
  }

  public long getBodySize() {
    return MediaDelegatesJNI.RequestParams_bodySize_get(swigCPtr, this);
  }

  public void setMultiForm(RequestMultiFormPartList value) {
    MediaDelegatesJNI.RequestParams_multiForm_set(swigCPtr, this, RequestMultiFormPartList.getCPtr(value), value);
  }

  /**
   * Follows the same non-owning pattern as the map getters; a zero pointer gives null.
   */
  public RequestMultiFormPartList getMultiForm() {
    long cPtr = MediaDelegatesJNI.RequestParams_multiForm_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RequestMultiFormPartList(cPtr, false);
  }

  /**
   * Allocates a native request and takes ownership, so delete or the finalizer frees it.
   */
  public RequestParams() {
    this(MediaDelegatesJNI.new_RequestParams(), true);
  }

}
