/*
 * Wraps one native task function. The no-argument constructor creates a native object and
 * director-connects it to this instance, and execute forwards a VoidVoidFunc callback handle to
 * it. Instances are the elements of GroupTaskList, whose getters wrap returned handles in new
 * owned instances.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class IGroupTaskFunc {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Protected, so only same-package code and subclasses can wrap an existing handle.
   */
  protected IGroupTaskFunc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGroupTaskFunc obj) {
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
        MediaDelegatesJNI.delete_IGroupTaskFunc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped before delete, so only the handle is cleared and the native object is
   * left alone.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.IGroupTaskFunc_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.IGroupTaskFunc_change_ownership(this, swigCPtr, true);
  }

  public IGroupTaskFunc() {
    this(MediaDelegatesJNI.new_IGroupTaskFunc(), true);
    MediaDelegatesJNI.IGroupTaskFunc_director_connect(this, swigCPtr, true, true);
  }

  public void execute(VoidVoidFunc callback) {
    MediaDelegatesJNI.IGroupTaskFunc_execute(swigCPtr, this, VoidVoidFunc.getCPtr(callback), callback);
  }

}
