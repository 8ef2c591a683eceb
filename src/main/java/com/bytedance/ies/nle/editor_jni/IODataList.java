/*
 * Presents a native list of IOData as a java.util.List, so Java code can index, add, remove and
 * iterate it like any other list. Each public operation forwards, usually through a private do*
 * helper, to a NLEProcessorJniJNI call on the pointer held in swigCPtr. Structural changes bump
 * modCount so AbstractList iterators can detect them. Elements read back come as fresh IOData
 * wrappers that own the native objects returned to them, and delete frees the list itself only
 * when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

public class IODataList extends java.util.AbstractList<IOData> implements java.util.RandomAccess {
  /**
   * When true, delete frees the native list; when false this object only refers to it.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IODataList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for null so the native call receives a null pointer instead of the Java side
   * throwing.
   */
  protected static long getCPtr(IODataList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the free, and swigCPtr is then zeroed. A later call, such
   * as finalize after an explicit delete, therefore frees nothing twice, and a non-owning wrapper
   * just forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_IODataList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IODataList(IOData[] initialElements) {
    this();
    // Reserving the array length first lets the following adds fill the native storage without
    // regrowing it.
    reserve(initialElements.length);

    for (IOData element : initialElements) {
      add(element);
    }
  }

  public IODataList(Iterable<IOData> initialElements) {
    this();
    for (IOData element : initialElements) {
      add(element);
    }
  }

  public IOData get(int index) {
    return doGet(index);
  }

  /**
   * Leaves modCount alone because replacing an element does not change the size.
   */
  public IOData set(int index, IOData e) {
    return doSet(index, e);
  }

  public boolean add(IOData e) {
    // Counting the change lets iterators from AbstractList notice that the list changed under
    // them.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, IOData e) {
    modCount++;
    doAdd(index, e);
  }

  public IOData remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public IODataList() {
    this(NLEProcessorJniJNI.new_IODataList__SWIG_0(), true);
  }

  /**
   * Builds a new native list from other's pointer, owned by this wrapper.
   */
  public IODataList(IODataList other) {
    this(NLEProcessorJniJNI.new_IODataList__SWIG_1(IODataList.getCPtr(other), other), true);
  }

  public long capacity() {
    return NLEProcessorJniJNI.IODataList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NLEProcessorJniJNI.IODataList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NLEProcessorJniJNI.IODataList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEProcessorJniJNI.IODataList_clear(swigCPtr, this);
  }

  public IODataList(int count, IOData value) {
    this(NLEProcessorJniJNI.new_IODataList__SWIG_2(count, IOData.getCPtr(value), value), true);
  }

  private int doSize() {
    return NLEProcessorJniJNI.IODataList_doSize(swigCPtr, this);
  }

  private void doAdd(IOData x) {
    NLEProcessorJniJNI.IODataList_doAdd__SWIG_0(swigCPtr, this, IOData.getCPtr(x), x);
  }

  private void doAdd(int index, IOData x) {
    NLEProcessorJniJNI.IODataList_doAdd__SWIG_1(swigCPtr, this, index, IOData.getCPtr(x), x);
  }

  private IOData doRemove(int index) {
    long cPtr = NLEProcessorJniJNI.IODataList_doRemove(swigCPtr, this, index);
    // A non-zero pointer is wrapped with ownership, so the returned IOData frees that native
    // object when deleted or finalized; a zero pointer becomes null.
    return (cPtr == 0) ? null : new IOData(cPtr, true);
  }

  private IOData doGet(int index) {
    long cPtr = NLEProcessorJniJNI.IODataList_doGet(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IOData(cPtr, true);
  }

  private IOData doSet(int index, IOData val) {
    long cPtr = NLEProcessorJniJNI.IODataList_doSet(swigCPtr, this, index, IOData.getCPtr(val), val);
    return (cPtr == 0) ? null : new IOData(cPtr, true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    NLEProcessorJniJNI.IODataList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
