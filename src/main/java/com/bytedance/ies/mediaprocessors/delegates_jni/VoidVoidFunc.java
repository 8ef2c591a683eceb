/*
 * Wraps a native callable with no arguments and no result; execute forwards the call through JNI.
 * The pointer is set by this(...) before director_connect links the native object to this Java
 * instance. The release and take methods keep the local ownership flag in step with the native
 * side.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class VoidVoidFunc {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public VoidVoidFunc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VoidVoidFunc obj) {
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
        MediaDelegatesJNI.delete_VoidVoidFunc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  /**
   * After a release, delete and the finalizer no longer free the native object.
   */
  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.VoidVoidFunc_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.VoidVoidFunc_change_ownership(this, swigCPtr, true);
  }

  public VoidVoidFunc() {
    this(MediaDelegatesJNI.new_VoidVoidFunc(), true);
    MediaDelegatesJNI.VoidVoidFunc_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void execute() {
    MediaDelegatesJNI.VoidVoidFunc_execute(swigCPtr, this);
  }

}
