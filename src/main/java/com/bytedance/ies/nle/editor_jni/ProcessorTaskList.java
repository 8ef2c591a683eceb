/*
 * Presents a native vector of ProcessorTask as a java.util.List. AbstractList builds iteration,
 * contains, indexOf and similar methods on get, set, add, remove and size, which forward to
 * private do* JNI calls. Structural changes bump modCount, so AbstractList iterators fail fast
 * after an add or remove. Each element handed back by native code becomes a new owning
 * ProcessorTask wrapper.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ProcessorTaskList extends AbstractList<ProcessorTask> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ProcessorTaskList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProcessorTaskList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_ProcessorTaskList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves the array length first so native storage grows at most once; for example, an array of
   * 3 gives reserve(3) and then three adds. A null array throws at other.length.
   */
  public ProcessorTaskList(ProcessorTask[] other) {
    this();
    reserve(other.length);
    for (ProcessorTask element : other) {
      add(element);
    }
  }

  /**
   * There is no size to reserve here, so native storage may grow several times while adding.
   */
  public ProcessorTaskList(Iterable<ProcessorTask> other) {
    this();
    for (ProcessorTask element : other) {
      add(element);
    }
  }

  public ProcessorTask get(int index) {
    return doGet(index);
  }

  public ProcessorTask set(int index, ProcessorTask e) {
    return doSet(index, e);
  }

  public boolean add(ProcessorTask e) {
    modCount++;
    doAdd(e);
    // Always true, as Collection.add requires for a list that accepted the element.
    return true;
  }

  public void add(int index, ProcessorTask e) {
    modCount++;
    doAdd(index, e);
  }

  public ProcessorTask remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * AbstractList calls this, for example from subList(...).clear(), to erase [fromIndex, toIndex)
   * in a single native call.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public ProcessorTaskList() {
    this(NLEProcessorJniJNI.new_ProcessorTaskList__SWIG_0(), true);
  }

  public ProcessorTaskList(ProcessorTaskList other) {
    this(NLEProcessorJniJNI.new_ProcessorTaskList__SWIG_1(ProcessorTaskList.getCPtr(other), other), true);
  }

  /**
   * Returns the native vector's allocated slot count as a long. It can exceed size().
   */
  public long capacity() {
    return NLEProcessorJniJNI.ProcessorTaskList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NLEProcessorJniJNI.ProcessorTaskList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NLEProcessorJniJNI.ProcessorTaskList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEProcessorJniJNI.ProcessorTaskList_clear(swigCPtr, this);
  }

  /**
   * Builds a vector holding count entries of the given task, with value passed as its native
   * address.
   */
  public ProcessorTaskList(int count, ProcessorTask value) {
    this(NLEProcessorJniJNI.new_ProcessorTaskList__SWIG_2(count, ProcessorTask.getCPtr(value), value), true);
  }

  private int doSize() {
    return NLEProcessorJniJNI.ProcessorTaskList_doSize(swigCPtr, this);
  }

  private void doAdd(ProcessorTask x) {
    NLEProcessorJniJNI.ProcessorTaskList_doAdd__SWIG_0(swigCPtr, this, ProcessorTask.getCPtr(x), x);
  }

  private void doAdd(int index, ProcessorTask x) {
    NLEProcessorJniJNI.ProcessorTaskList_doAdd__SWIG_1(swigCPtr, this, index, ProcessorTask.getCPtr(x), x);
  }

  private ProcessorTask doRemove(int index) {
    long cPtr = NLEProcessorJniJNI.ProcessorTaskList_doRemove(swigCPtr, this, index);
    // The removed element comes back as a new owning wrapper. A 0 address becomes null.
    return (cPtr == 0) ? null : new ProcessorTask(cPtr, true);
  }

  private ProcessorTask doGet(int index) {
    long cPtr = NLEProcessorJniJNI.ProcessorTaskList_doGet(swigCPtr, this, index);
    // Every call builds a new wrapper, so two get(0) results are separate Java objects and ==
    // between them is false.
    return (cPtr == 0) ? null : new ProcessorTask(cPtr, true);
  }

  private ProcessorTask doSet(int index, ProcessorTask val) {
    long cPtr = NLEProcessorJniJNI.ProcessorTaskList_doSet(swigCPtr, this, index, ProcessorTask.getCPtr(val), val);
    // Returns the element that was replaced, wrapped as owning, or null when native code returns
    // 0.
    return (cPtr == 0) ? null : new ProcessorTask(cPtr, true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    NLEProcessorJniJNI.ProcessorTaskList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
