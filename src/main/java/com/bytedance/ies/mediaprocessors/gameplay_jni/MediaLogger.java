/*
 * Java handle for a native logger. Messages go to it through one method per severity, setLogLevel
 * sends a level as its swigValue int, and setDelegate installs a MediaLoggerFunc. obtain wraps a
 * native instance without ownership, while the public constructor allocates one that delete frees
 * once and then zeroes.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class MediaLogger {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaLogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaLogger obj) {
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
        GamePlayJNI.delete_MediaLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns null when native code reports no instance, meaning pointer 0.
   */
  public static MediaLogger obtain() {
    long cPtr = GamePlayJNI.MediaLogger_obtain();
    return (cPtr == 0) ? null : new MediaLogger(cPtr, false);
  }

  /**
   * A null delegate is sent as pointer 0 along with the null object.
   */
  public void setDelegate(MediaLoggerFunc delegate) {
    GamePlayJNI.MediaLogger_setDelegate(swigCPtr, this, MediaLoggerFunc.getCPtr(delegate), delegate);
  }

  /**
   * A null logLevel throws NullPointerException before any native call.
   */
  public void setLogLevel(LogLevel logLevel) {
    GamePlayJNI.MediaLogger_setLogLevel(swigCPtr, this, logLevel.swigValue());
  }

  public void v(String message) {
    GamePlayJNI.MediaLogger_v(swigCPtr, this, message);
  }

  public void d(String message) {
    GamePlayJNI.MediaLogger_d(swigCPtr, this, message);
  }

  public void i(String message) {
    GamePlayJNI.MediaLogger_i(swigCPtr, this, message);
  }

  public void w(String message) {
    GamePlayJNI.MediaLogger_w(swigCPtr, this, message);
  }

  public void e(String message) {
    GamePlayJNI.MediaLogger_e(swigCPtr, this, message);
  }

  public void wtf(String message) {
    GamePlayJNI.MediaLogger_wtf(swigCPtr, this, message);
  }

  public MediaLogger() {
    this(GamePlayJNI.new_MediaLogger(), true);
  }

}
