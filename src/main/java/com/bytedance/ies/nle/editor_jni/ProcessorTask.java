/*
 * Java handle for a native processor task, built on the completion-listener wrapper. The base
 * class receives an upcast address of the same native object, while this class keeps its own
 * address and its own ownership flag. delete frees the derived native object first and then calls
 * super.delete, so both handles end up zeroed.
 */
package com.bytedance.ies.nle.editor_jni;

public class ProcessorTask extends ProcessorTaskCompletionListener {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected ProcessorTask(long cPtr, boolean cMemoryOwn) {
    // The base is always told it owns the upcast address, whatever cMemoryOwn is. Freeing through
    // the derived address is governed by swigCMemOwnDerived.
    super(NLEProcessorJniJNI.ProcessorTask_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProcessorTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwnDerived = own;
    super.swigSetCMemOwn(own);
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        NLEProcessorJniJNI.delete_ProcessorTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this class held no address, so the base handle is still released.
    super.delete();
  }

  public ProcessorTask(ProcessorData processorData) {
    this(NLEProcessorJniJNI.new_ProcessorTask__SWIG_0(ProcessorData.getCPtr(processorData), processorData), true);
  }

  public ProcessorTask(String abstractTaskName) {
    this(NLEProcessorJniJNI.new_ProcessorTask__SWIG_1(abstractTaskName), true);
  }

}
