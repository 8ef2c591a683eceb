/*
 * Overridable log receiver layered over MediaLoggerFunc: GamePlayJNI's SwigDirector methods call
 * onLog on this object, so a subclass can handle messages in Java. It keeps its own pointer and
 * ownership flag beside the base class's. delete and swigSetCMemOwn act on both layers.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

public class MediaLoggerListener extends MediaLoggerFunc {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected MediaLoggerListener(long cPtr, boolean cMemoryOwn) {
    // The base part gets the upcast pointer with ownership flag true, independent of cMemoryOwn.
    super(GamePlayJNI.MediaLoggerListener_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaLoggerListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwnDerived = own;
    super.swigSetCMemOwn(own);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Frees the listener pointer only if owned, then super.delete handles the base pointer under
    // its own flag.
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        GamePlayJNI.delete_MediaLoggerListener(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    GamePlayJNI.MediaLoggerListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    GamePlayJNI.MediaLoggerListener_change_ownership(this, swigCPtr, true);
  }

  public void onLog(LogLevel logLevel, String message, SWIGTYPE_p_va_list args) {
    // An object whose class is exactly MediaLoggerListener calls the plain native onLog, while a
    // subclass instance, for example one calling super.onLog, goes through the explicit variant.
    if (getClass() == MediaLoggerListener.class) GamePlayJNI.MediaLoggerListener_onLog__SWIG_0(swigCPtr, this, logLevel.swigValue(), message, SWIGTYPE_p_va_list.getCPtr(args)); else GamePlayJNI.MediaLoggerListener_onLogSwigExplicitMediaLoggerListener__SWIG_0(swigCPtr, this, logLevel.swigValue(), message, SWIGTYPE_p_va_list.getCPtr(args));
  }

  public void onLog(LogLevel logLevel, String message) {
    GamePlayJNI.MediaLoggerListener_onLog__SWIG_1(swigCPtr, this, logLevel.swigValue(), message);
  }

  public MediaLoggerListener() {
    this(GamePlayJNI.new_MediaLoggerListener(), true);
    GamePlayJNI.MediaLoggerListener_director_connect(this, swigCPtr, true, true);
  }

}
