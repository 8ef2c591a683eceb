/*
 * Base Java handle for a native log sink whose onLog takes a level, a message and a va_list
 * handle. MediaLoggerListener extends it, and MediaLogger.setDelegate accepts it.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class MediaLoggerFunc {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected MediaLoggerFunc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaLoggerFunc obj) {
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
        GamePlayJNI.delete_MediaLoggerFunc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void onLog(LogLevel logLevel, String message, SWIGTYPE_p_va_list args) {
    // The level goes as its swigValue int; a null args goes as pointer 0.
    GamePlayJNI.MediaLoggerFunc_onLog(swigCPtr, this, logLevel.swigValue(), message, SWIGTYPE_p_va_list.getCPtr(args));
  }

}
