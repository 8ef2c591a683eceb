/*
 * Wraps a native thread delegate that accepts work as VoidVoidFunc callbacks. commit and
 * postDelayed submit one callback, commitGroupTask submits a GroupTaskList together with a
 * callback, and each returns a long from the native side. cancel takes a long id and cancelAll
 * takes none. The no-argument constructor director-connects this instance so a Java subclass can
 * stand behind the native interface, and delete frees the native object only while it is owned.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class IThreadDelegate {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public IThreadDelegate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IThreadDelegate obj) {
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
   * Synchronized check-and-clear, so the native object is freed at most once and the handle ends
   * at 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_IThreadDelegate(swigCPtr);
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
    MediaDelegatesJNI.IThreadDelegate_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.IThreadDelegate_change_ownership(this, swigCPtr, true);
  }

  public IThreadDelegate() {
    this(MediaDelegatesJNI.new_IThreadDelegate(), true);
    MediaDelegatesJNI.IThreadDelegate_director_connect(this, swigCPtr, true, true);
  }

  public long commit(VoidVoidFunc callback) {
    return MediaDelegatesJNI.IThreadDelegate_commit(swigCPtr, this, VoidVoidFunc.getCPtr(callback), callback);
  }

  public long postDelayed(VoidVoidFunc callback, long delayMs) {
    // Forwards delayMs unchanged alongside the callback handle.
    return MediaDelegatesJNI.IThreadDelegate_postDelayed(swigCPtr, this, VoidVoidFunc.getCPtr(callback), callback, delayMs);
  }

  public long commitGroupTask(GroupTaskList action, VoidVoidFunc callback) {
    // Both the list and the callback cross as handles, each 0 when null.
    return MediaDelegatesJNI.IThreadDelegate_commitGroupTask(swigCPtr, this, GroupTaskList.getCPtr(action), action, VoidVoidFunc.getCPtr(callback), callback);
  }

  public void cancel(long task_id) {
    MediaDelegatesJNI.IThreadDelegate_cancel(swigCPtr, this, task_id);
  }

  public void cancelAll() {
    MediaDelegatesJNI.IThreadDelegate_cancelAll(swigCPtr, this);
  }

}
