/*
 * Wraps a native file-operation object in a Java class that can be subclassed. The no-argument
 * constructor creates the native object and calls director_connect with this wrapper. Each method
 * forwards swigCPtr and its arguments to a matching MediaDelegatesJNI call, covering existence
 * checks, compress, unzip, base64 read and write, and directory creation. Ownership moves with
 * swigReleaseOwnership and swigTakeOwnership, and delete frees the native object only while this
 * wrapper owns it.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class IFileDelegate {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public IFileDelegate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFileDelegate obj) {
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
   * Frees only an owned object, then zeroes the handle so repeated calls and finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_IFileDelegate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes delete drop the handle without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  /**
   * Clears the local flag and reports the change to the native side, so delete will no longer free
   * the object.
   */
  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    MediaDelegatesJNI.IFileDelegate_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    MediaDelegatesJNI.IFileDelegate_change_ownership(this, swigCPtr, true);
  }

  public IFileDelegate() {
    this(MediaDelegatesJNI.new_IFileDelegate(), true);
    MediaDelegatesJNI.IFileDelegate_director_connect(this, swigCPtr, true, true);
  }

  public void getTosUrl(String key, TosCallBack callback) {
    // The callback crosses as its handle, which is 0 when it is null.
    MediaDelegatesJNI.IFileDelegate_getTosUrl__SWIG_0(swigCPtr, this, key, TosCallBack.getCPtr(callback), callback);
  }

  public void getTosUrl(String key) {
    MediaDelegatesJNI.IFileDelegate_getTosUrl__SWIG_1(swigCPtr, this, key);
  }

  public boolean isExist(String path) {
    return MediaDelegatesJNI.IFileDelegate_isExist(swigCPtr, this, path);
  }

  public String compress(String rootPath, String srcPath) {
    return MediaDelegatesJNI.IFileDelegate_compress(swigCPtr, this, rootPath, srcPath);
  }

  public boolean unZip(String srcFilePath, String dstFilePath, boolean isOverWrite) {
    return MediaDelegatesJNI.IFileDelegate_unZip(swigCPtr, this, srcFilePath, dstFilePath, isOverWrite);
  }

  public boolean writeBase64ToFile(String base64, String path) {
    return MediaDelegatesJNI.IFileDelegate_writeBase64ToFile(swigCPtr, this, base64, path);
  }

  public String readBase64DataByPath(String path) {
    return MediaDelegatesJNI.IFileDelegate_readBase64DataByPath(swigCPtr, this, path);
  }

  public boolean createDirectoryIfNotExist(String path) {
    return MediaDelegatesJNI.IFileDelegate_createDirectoryIfNotExist(swigCPtr, this, path);
  }

}
