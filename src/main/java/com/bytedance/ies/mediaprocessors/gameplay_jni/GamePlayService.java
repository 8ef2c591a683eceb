/*
 * Java handle for the native service that runs gamePlay on a path with a config and a callback.
 * obtain wraps a native instance without ownership, so delete on it only zeroes the handle. The
 * constructor creates an owned instance, which delete frees once.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class GamePlayService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GamePlayService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GamePlayService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GamePlayJNI.delete_GamePlayService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null config or callback is sent as pointer 0 together with the null object.
   */
  public void gamePlay(String path, GamePlayConfig config, GamePlayCallback callback) {
    GamePlayJNI.GamePlayService_gamePlay(swigCPtr, this, path, GamePlayConfig.getCPtr(config), config, GamePlayCallback.getCPtr(callback), callback);
  }

  public static GamePlayService obtain() {
    long cPtr = GamePlayJNI.GamePlayService_obtain();
    return (cPtr == 0) ? null : new GamePlayService(cPtr, false);
  }

  public GamePlayService() {
    this(GamePlayJNI.new_GamePlayService(), true);
  }

}
