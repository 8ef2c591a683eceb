/*
 * Gives Java access to a native container of network, file and thread delegates. The static
 * setters pass both the native pointer and the Java object to MediaDelegatesJNI, and the static
 * getters wrap whatever pointer comes back.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class MediaDelegateContainer {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public MediaDelegateContainer(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(MediaDelegateContainer obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public void swigSetCMemOwn(boolean own) {
    this.swigCMemOwn = own;
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        // Ownership cannot be honored from Java. If swigSetCMemOwn(true) was called, delete clears
        // the flag and throws, leaving swigCPtr set, so a second call only zeroes it.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }

      this.swigCPtr = 0L;
    }
  }

  public static MediaDelegateContainer getInstance() {
    // Passes false, so this wrapper's delete only clears the pointer and never throws.
    return new MediaDelegateContainer(MediaDelegatesJNI.MediaDelegateContainer_getInstance(), false);
  }

  public static void setNetworkDelegate(INetworkDelegate networkAdapter) {
    MediaDelegatesJNI.MediaDelegateContainer_setNetworkDelegate(INetworkDelegate.getCPtr(networkAdapter), networkAdapter);
  }

  public static void setFileDelegate(IFileDelegate delegate) {
    MediaDelegatesJNI.MediaDelegateContainer_setFileDelegate(IFileDelegate.getCPtr(delegate), delegate);
  }

  public static void setThreadDelegate(IThreadDelegate delegate) {
    MediaDelegatesJNI.MediaDelegateContainer_setThreadDelegate(IThreadDelegate.getCPtr(delegate), delegate);
  }

  public static INetworkDelegate getNetworkDelegate() {
    long delegate = MediaDelegatesJNI.MediaDelegateContainer_getNetworkDelegate();
    // A native 0 maps to null. Otherwise the wrapper is marked as owning the native object, as it
    // also is in the file and thread getters below.
    return delegate == 0L ? null : new INetworkDelegate(delegate, true);
  }

  public static IFileDelegate getFileDelegate() {
    long delegate = MediaDelegatesJNI.MediaDelegateContainer_getFileDelegate();
    return delegate == 0L ? null : new IFileDelegate(delegate, true);
  }

  public static IThreadDelegate getThreadDelegate() {
    long delegate = MediaDelegatesJNI.MediaDelegateContainer_getThreadDelegate();
    return delegate == 0L ? null : new IThreadDelegate(delegate, true);
  }
}
