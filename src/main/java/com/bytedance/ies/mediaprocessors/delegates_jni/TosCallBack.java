/*
 * Wraps a native callback object whose onResult takes a result string. The no-argument constructor
 * links the native object back to this Java instance. Ownership can be handed to the native side
 * or taken back from it, which changes whether delete frees the native object.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class TosCallBack {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected TosCallBack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TosCallBack obj) {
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
        MediaDelegatesJNI.delete_TosCallBack(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so delete only zeroes the pointer and leaves the native object in
   * place.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.TosCallBack_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.TosCallBack_change_ownership(this, swigCPtr, true);
  }

  /**
   * this(...) must set the pointer before director_connect receives it along with the ownership
   * flag.
   */
  public TosCallBack() {
    this(MediaDelegatesJNI.new_TosCallBack(), true);
    MediaDelegatesJNI.TosCallBack_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void onResult(String result) {
    MediaDelegatesJNI.TosCallBack_onResult(swigCPtr, this, result);
  }

}
