/*
 * Java handle for a native callback object that receives either a success result or an error from
 * GamePlayService.gamePlay. The public constructor allocates the native object, owns it, and
 * connects it so that GamePlayJNI's SwigDirector_GamePlayCallback methods can forward native calls
 * to this object's onSuccess and onFail. A subclass can therefore override those two methods.
 * Ownership can move between Java and native code with swigTakeOwnership and swigReleaseOwnership.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class GamePlayCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected GamePlayCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GamePlayCallback obj) {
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
   * The flag is cleared before the native delete and the pointer is zeroed afterwards, so repeat
   * calls do nothing, including the one from finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GamePlayJNI.delete_GamePlayCallback(swigCPtr);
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
    GamePlayJNI.GamePlayCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    GamePlayJNI.GamePlayCallback_change_ownership(this, swigCPtr, true);
  }

  public void onSuccess(String date, String name) {
    GamePlayJNI.GamePlayCallback_onSuccess(swigCPtr, this, date, name);
  }

  public void onFail(int errorCode, String msg) {
    GamePlayJNI.GamePlayCallback_onFail(swigCPtr, this, errorCode, msg);
  }

  public GamePlayCallback() {
    this(GamePlayJNI.new_GamePlayCallback(), true);
    GamePlayJNI.GamePlayCallback_director_connect(this, swigCPtr, true, true);
  }

}
