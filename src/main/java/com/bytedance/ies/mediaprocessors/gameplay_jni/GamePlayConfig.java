/*
 * Java view of a native configuration record that is passed to GamePlayService.gamePlay. Each
 * getter and setter reads or writes one native field through GamePlayJNI using swigCPtr, so the
 * values live in native memory and this class keeps no Java copy. The no-argument constructor
 * allocates the record and owns it. delete frees the record once and zeroes the pointer; after
 * that, every accessor passes pointer 0 to native code.
 */
package com.bytedance.ies.mediaprocessors.gameplay_jni;

import com.bytedance.ies.mediaprocessors.delegates_jni.VecString;

public class GamePlayConfig {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer, and cMemoryOwn decides whether delete frees it.
   */
  protected GamePlayConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null config maps to 0, so gamePlay can hand native code a zero pointer instead of failing in
   * Java.
   */
  protected static long getCPtr(GamePlayConfig obj) {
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
   * Only an owned record is freed. The flag is cleared before the native call, so a second delete,
   * or finalize after an explicit delete, cannot free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GamePlayJNI.delete_GamePlayConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    GamePlayJNI.GamePlayConfig_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return GamePlayJNI.GamePlayConfig_name_get(swigCPtr, this);
  }

  public void setIcon(String value) {
    GamePlayJNI.GamePlayConfig_icon_set(swigCPtr, this, value);
  }

  public String getIcon() {
    return GamePlayJNI.GamePlayConfig_icon_get(swigCPtr, this);
  }

  /**
   * Sends both the native vector pointer and the Java VecString object; a null value goes as
   * pointer 0.
   */
  public void setResourceTypes(VecString value) {
    GamePlayJNI.GamePlayConfig_resourceTypes_set(swigCPtr, this, VecString.getCPtr(value), value);
  }

  /**
   * The returned pointer is wrapped with ownership flag false, so this wrapper's delete does not
   * free it; a 0 pointer yields null.
   */
  public VecString getResourceTypes() {
    long cPtr = GamePlayJNI.GamePlayConfig_resourceTypes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VecString(cPtr, false);
  }

  public void setAlgorithm(String value) {
    GamePlayJNI.GamePlayConfig_algorithm_set(swigCPtr, this, value);
  }

  public String getAlgorithm() {
    return GamePlayJNI.GamePlayConfig_algorithm_get(swigCPtr, this);
  }

  public void setConf(String value) {
    GamePlayJNI.GamePlayConfig_conf_set(swigCPtr, this, value);
  }

  public String getConf() {
    return GamePlayJNI.GamePlayConfig_conf_get(swigCPtr, this);
  }

  public void setOutputType(String value) {
    GamePlayJNI.GamePlayConfig_outputType_set(swigCPtr, this, value);
  }

  public String getOutputType() {
    return GamePlayJNI.GamePlayConfig_outputType_get(swigCPtr, this);
  }

  public void setShowItem(boolean value) {
    GamePlayJNI.GamePlayConfig_showItem_set(swigCPtr, this, value);
  }

  public boolean getShowItem() {
    return GamePlayJNI.GamePlayConfig_showItem_get(swigCPtr, this);
  }

  public void setShowTry(boolean value) {
    GamePlayJNI.GamePlayConfig_showTry_set(swigCPtr, this, value);
  }

  public boolean getShowTry() {
    return GamePlayJNI.GamePlayConfig_showTry_get(swigCPtr, this);
  }

  public void setIsReshape(boolean value) {
    GamePlayJNI.GamePlayConfig_isReshape_set(swigCPtr, this, value);
  }

  public boolean getIsReshape() {
    return GamePlayJNI.GamePlayConfig_isReshape_get(swigCPtr, this);
  }

  public void setVideoResourceId(String value) {
    GamePlayJNI.GamePlayConfig_videoResourceId_set(swigCPtr, this, value);
  }

  public String getVideoResourceId() {
    return GamePlayJNI.GamePlayConfig_videoResourceId_get(swigCPtr, this);
  }

  public void setOutputPath(String value) {
    GamePlayJNI.GamePlayConfig_outputPath_set(swigCPtr, this, value);
  }

  public String getOutputPath() {
    return GamePlayJNI.GamePlayConfig_outputPath_get(swigCPtr, this);
  }

  public void setHost(String value) {
    GamePlayJNI.GamePlayConfig_host_set(swigCPtr, this, value);
  }

  public String getHost() {
    return GamePlayJNI.GamePlayConfig_host_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership of it.
   */
  public GamePlayConfig() {
    this(GamePlayJNI.new_GamePlayConfig(), true);
  }

}
