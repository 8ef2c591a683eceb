/*
 * Wraps a native callable that takes one float; execute forwards the value through JNI. The
 * no-argument constructor connects the native object back to this Java instance. The ownership
 * methods change the local flag and report the change to native code, and that flag decides
 * whether delete frees the native object.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class VoidFloatFunc {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public VoidFloatFunc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VoidFloatFunc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void swigSetCMemOwn(boolean own) {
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
        MediaDelegatesJNI.delete_VoidFloatFunc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Dropping ownership first means delete only zeroes the pointer and leaves the native object in
   * place.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.VoidFloatFunc_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.VoidFloatFunc_change_ownership(this, swigCPtr, true);
  }

  public VoidFloatFunc() {
    this(MediaDelegatesJNI.new_VoidFloatFunc(), true);
    MediaDelegatesJNI.VoidFloatFunc_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void execute(float v) {
    MediaDelegatesJNI.VoidFloatFunc_execute(swigCPtr, this, v);
  }

}
