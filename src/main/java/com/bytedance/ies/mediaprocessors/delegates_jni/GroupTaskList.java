/*
 * Presents a native list of IGroupTaskFunc handles as a java.util.List. Each public method
 * forwards swigCPtr to a MediaDelegatesJNI call, mostly through private do* helpers. Structural
 * changes bump modCount so AbstractList iterators fail fast. The native list is freed in delete,
 * or at finalization, only while swigCMemOwn is set, and the handle is then zeroed so later
 * deletes do nothing.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class GroupTaskList extends AbstractList<IGroupTaskFunc> implements RandomAccess {
  /**
   * True while this wrapper is responsible for freeing the native list.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GroupTaskList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GroupTaskList obj) {
    // A null list maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Synchronized check-and-clear, so the handle is freed at most once even if delete runs from
    // user code and from finalize.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_GroupTaskList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GroupTaskList(IGroupTaskFunc[] initialElements) {
    // this() creates a fresh, owned native list that the elements are then added to.
    this();
    // The size is known up front, so capacity is reserved once before the adds, which the Iterable
    // constructor cannot do.
    reserve(initialElements.length);

    for (IGroupTaskFunc element : initialElements) {
      add(element);
    }
  }

  public GroupTaskList(Iterable<IGroupTaskFunc> initialElements) {
    this();
    for (IGroupTaskFunc element : initialElements) {
      add(element);
    }
  }

  public IGroupTaskFunc get(int index) {
    return doGet(index);
  }

  public IGroupTaskFunc set(int index, IGroupTaskFunc e) {
    return doSet(index, e);
  }

  public boolean add(IGroupTaskFunc e) {
    // modCount rises before the native change, so open iterators throw
    // ConcurrentModificationException on their next step.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, IGroupTaskFunc e) {
    modCount++;
    doAdd(index, e);
  }

  public IGroupTaskFunc remove(int index) {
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

  public GroupTaskList() {
    this(MediaDelegatesJNI.new_GroupTaskList__SWIG_0(), true);
  }

  public GroupTaskList(GroupTaskList other) {
    // Builds a new owned native list from other's handle, and a null other passes handle 0.
    this(MediaDelegatesJNI.new_GroupTaskList__SWIG_1(GroupTaskList.getCPtr(other), other), true);
  }

  public long capacity() {
    return MediaDelegatesJNI.GroupTaskList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaDelegatesJNI.GroupTaskList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MediaDelegatesJNI.GroupTaskList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaDelegatesJNI.GroupTaskList_clear(swigCPtr, this);
  }

  public GroupTaskList(int count, IGroupTaskFunc value) {
    this(MediaDelegatesJNI.new_GroupTaskList__SWIG_2(count, IGroupTaskFunc.getCPtr(value), value), true);
  }

  private int doSize() {
    return MediaDelegatesJNI.GroupTaskList_doSize(swigCPtr, this);
  }

  private void doAdd(IGroupTaskFunc x) {
    MediaDelegatesJNI.GroupTaskList_doAdd__SWIG_0(swigCPtr, this, IGroupTaskFunc.getCPtr(x), x);
  }

  private void doAdd(int index, IGroupTaskFunc x) {
    MediaDelegatesJNI.GroupTaskList_doAdd__SWIG_1(swigCPtr, this, index, IGroupTaskFunc.getCPtr(x), x);
  }

  private IGroupTaskFunc doRemove(int index) {
    long cPtr = MediaDelegatesJNI.GroupTaskList_doRemove(swigCPtr, this, index);
    // A zero handle comes back as null; otherwise a new wrapper is built around the returned
    // handle with ownership set.
    return (cPtr == 0) ? null : new IGroupTaskFunc(cPtr, true);
  }

  private IGroupTaskFunc doGet(int index) {
    long cPtr = MediaDelegatesJNI.GroupTaskList_doGet(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IGroupTaskFunc(cPtr, true);
  }

  private IGroupTaskFunc doSet(int index, IGroupTaskFunc val) {
    long cPtr = MediaDelegatesJNI.GroupTaskList_doSet(swigCPtr, this, index, IGroupTaskFunc.getCPtr(val), val);
    return (cPtr == 0) ? null : new IGroupTaskFunc(cPtr, true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaDelegatesJNI.GroupTaskList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
