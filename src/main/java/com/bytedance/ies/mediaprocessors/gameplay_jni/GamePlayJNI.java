/*
 * Static native entry points for every wrapper class in this package, plus static methods that
 * native code uses to reach Java objects. Each wrapper passes its own native pointer and the Java
 * object itself, then the call's values. Enums travel as their int swigValue, and objects travel
 * as pointers from getCPtr. The static initializer runs swig_module_init when the class is first
 * loaded, before any other method here can run. The SwigDirector methods turn native ints back
 * into LogLevel and call the Java object's overridable methods.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

import com.bytedance.ies.mediaprocessors.delegates_jni.VecString;

public class GamePlayJNI {

  static {
    swig_module_init();
  }

  /**
   * All config accessors share one shape: native pointer, then the GamePlayConfig, then the value
   * for setters; getters return the field.
   */
  public final static native void GamePlayConfig_name_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_name_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_icon_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_icon_get(long jarg1, GamePlayConfig jarg1_);

  /**
   * The vector field travels as pointer plus VecString object, and the getter returns a raw
   * pointer that GamePlayConfig wraps or maps to null.
   */
  public final static native void GamePlayConfig_resourceTypes_set(long jarg1, GamePlayConfig jarg1_, long jarg2, VecString jarg2_);

  public final static native long GamePlayConfig_resourceTypes_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_algorithm_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_algorithm_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_conf_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_conf_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_outputType_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_outputType_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_showItem_set(long jarg1, GamePlayConfig jarg1_, boolean jarg2);

  public final static native boolean GamePlayConfig_showItem_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_showTry_set(long jarg1, GamePlayConfig jarg1_, boolean jarg2);

  public final static native boolean GamePlayConfig_showTry_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_isReshape_set(long jarg1, GamePlayConfig jarg1_, boolean jarg2);

  public final static native boolean GamePlayConfig_isReshape_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_videoResourceId_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_videoResourceId_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_outputPath_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_outputPath_get(long jarg1, GamePlayConfig jarg1_);

  public final static native void GamePlayConfig_host_set(long jarg1, GamePlayConfig jarg1_, String jarg2);

  public final static native String GamePlayConfig_host_get(long jarg1, GamePlayConfig jarg1_);

  /**
   * Returns the address of a new native config; delete_GamePlayConfig later takes that same
   * address.
   */
  public final static native long new_GamePlayConfig();

  public final static native void delete_GamePlayConfig(long jarg1);

  /**
   * new_GamePlayService allocates an instance that the Java wrapper owns, while
   * GamePlayService_obtain returns a pointer that the wrapper treats as not owned, or 0.
   */
  public final static native long new_GamePlayService();

  public final static native long GamePlayService_obtain();

  public final static native void delete_GamePlayService(long jarg1);

  /**
   * The path goes as a Java string; config and callback each go as pointer plus object, so a null
   * one arrives as 0.
   */
  public final static native void GamePlayService_gamePlay(long jarg1, GamePlayService jarg1_, String jarg2, long jarg3, GamePlayConfig jarg3_, long jarg4, GamePlayCallback jarg4_);

  public final static native long new_MediaLogger();

  public final static native void delete_MediaLogger(long jarg1);

  /**
   * As with GamePlayService_obtain, the result is wrapped without ownership.
   */
  public final static native long MediaLogger_obtain();

  public final static native void MediaLogger_setDelegate(long jarg1, MediaLogger jarg1_, long jarg2, MediaLoggerFunc jarg2_);

  /**
   * The level is a LogLevel swigValue, from 0 for LEVEL_VERBOSE to 6 for LEVEL_OFF.
   */
  public final static native void MediaLogger_setLogLevel(long jarg1, MediaLogger jarg1_, int jarg2);

  public final static native void MediaLogger_v(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void MediaLogger_d(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void MediaLogger_i(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void MediaLogger_w(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void MediaLogger_e(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void MediaLogger_wtf(long jarg1, MediaLogger jarg1_, String jarg2);

  public final static native void delete_MediaLoggerFunc(long jarg1);

  public final static native void MediaLoggerFunc_onLog(long jarg1, MediaLoggerFunc jarg1_, int jarg2, String jarg3, long jarg4);
  /**
   * Maps the level int back through swigToEnum, which throws IllegalArgumentException for an
   * unknown value, and wraps jargs as a va_list handle.
   */
  public static void SwigDirector_MediaLoggerListener_onLog__SWIG_0(MediaLoggerListener self, int level, String message, long jargs) {
    self.onLog(LogLevel.swigToEnum(level), message, new SWIGTYPE_p_va_list(jargs, true));
  }

  /**
   * Same dispatch for the two-argument onLog overload, with no va_list.
   */
  public static void SwigDirector_MediaLoggerListener_onLog__SWIG_1(MediaLoggerListener self, int level, String message) {
    self.onLog(LogLevel.swigToEnum(level), message);
  }

  public final static native long new_MediaLoggerListener();

  public final static native void delete_MediaLoggerListener(long jarg1);

  /**
   * The plain form is used when the object's class is exactly MediaLoggerListener, and the
   * SwigExplicit form below is used for subclasses, as MediaLoggerListener.onLog chooses.
   */
  public final static native void MediaLoggerListener_onLog__SWIG_0(long jarg1, MediaLoggerListener jarg1_, int jarg2, String jarg3, long jarg4);

  public final static native void MediaLoggerListener_onLogSwigExplicitMediaLoggerListener__SWIG_0(long jarg1, MediaLoggerListener jarg1_, int jarg2, String jarg3, long jarg4);

  public final static native void MediaLoggerListener_onLog__SWIG_1(long jarg1, MediaLoggerListener jarg1_, int jarg2, String jarg3);

  /**
   * The listener constructor passes true for both mem_own and weak_global.
   */
  public final static native void MediaLoggerListener_director_connect(MediaLoggerListener obj, long cptr, boolean mem_own, boolean weak_global);

  public final static native void MediaLoggerListener_change_ownership(MediaLoggerListener obj, long cptr, boolean take_or_release);

  /**
   * Turns a listener pointer into the pointer its MediaLoggerFunc base part uses.
   */
  public final static native long MediaLoggerListener_SWIGSmartPtrUpcast(long jarg1);

  /**
   * Forwards a native success report to the Java object, so a subclass override runs.
   */
  public static void SwigDirector_GamePlayCallback_onSuccess(GamePlayCallback self, String date, String name) {
    self.onSuccess(date, name);
  }

  /**
   * The failure counterpart passes errorCode and msg through unchanged.
   */
  public static void SwigDirector_GamePlayCallback_onFail(GamePlayCallback self, int errorCode, String msg) {
    self.onFail(errorCode, msg);
  }

  public final static native long new_GamePlayCallback();

  public final static native void delete_GamePlayCallback(long jarg1);

  public final static native void GamePlayCallback_onSuccess(long jarg1, GamePlayCallback jarg1_, String jarg2, String jarg3);

  public final static native void GamePlayCallback_onFail(long jarg1, GamePlayCallback jarg1_, int jarg2, String jarg3);

  public final static native void GamePlayCallback_director_connect(GamePlayCallback obj, long cptr, boolean mem_own, boolean weak_global);

  /**
   * true comes from swigTakeOwnership and false from swigReleaseOwnership.
   */
  public final static native void GamePlayCallback_change_ownership(GamePlayCallback obj, long cptr, boolean take_or_release);

  private final static native void swig_module_init();
}
