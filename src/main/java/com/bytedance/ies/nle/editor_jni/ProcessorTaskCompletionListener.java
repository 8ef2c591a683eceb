/*
 * Wraps a native completion listener whose dependenceCompleted can be overridden in Java and
 * reached from native code through the director link set up in the public constructor. It holds a
 * single native address and an ownership flag. finalize, delete and swigDirectorDisconnect share
 * one release path that frees the native object only while the flag is set, then zeroes the
 * address so that repeated calls do nothing.
 */
package com.bytedance.ies.nle.editor_jni;

public class ProcessorTaskCompletionListener {
  private transient long swigCPtr;
  /**
   * ProcessorTask overrides swigSetCMemOwn, so changes made here also reach the derived flag.
   */
  private transient boolean swigCMemOwn;

  protected ProcessorTaskCompletionListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProcessorTaskCompletionListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_ProcessorTaskCompletionListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Called as the native side tears down. Ownership is dropped before delete, so only the address
   * is cleared.
   */
  protected void swigDirectorDisconnect() {
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    NLEProcessorJniJNI.ProcessorTaskCompletionListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    NLEProcessorJniJNI.ProcessorTaskCompletionListener_change_ownership(this, swigCPtr, true);
  }

  public ProcessorTaskCompletionListener() {
    this(NLEProcessorJniJNI.new_ProcessorTaskCompletionListener(), true);
    // Linking needs swigCPtr, so it can only happen after this(...) has stored the new address.
    NLEProcessorJniJNI.ProcessorTaskCompletionListener_director_connect(this, swigCPtr, true, true);
  }

  public void dependenceCompleted(Context context, ProcessorTask task, NLEProcessorCallback nLEProcessorCallback) {
    // Each argument goes across as its native address plus the Java object. getCPtr turns a null
    // argument into address 0.
    NLEProcessorJniJNI.ProcessorTaskCompletionListener_dependenceCompleted(swigCPtr, this, Context.getCPtr(context), context, ProcessorTask.getCPtr(task), task, NLEProcessorCallback.getCPtr(nLEProcessorCallback), nLEProcessorCallback);
  }

}
