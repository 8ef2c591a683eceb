/*
 * Exposes a native vector of strings as a random-access java.util.List. List methods delegate to
 * private do-methods that call JNI on the vector pointer. add, remove and removeRange increment
 * modCount so AbstractList iterators detect concurrent changes. Elements are plain Java strings,
 * so no element wrappers or per-element ownership are involved.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecString extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public VecString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VecString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_VecString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves the array's length first, then appends in order. A null array throws
   * NullPointerException when its length is read.
   */
  public VecString(String[] initialElements) {
    this();
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  public VecString(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  /**
   * modCount is unchanged because replacing an element does not change the list's structure.
   */
  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * AbstractList calls this for range removals such as subList(a, b).clear(), with a inclusive and
   * b exclusive.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public VecString() {
    this(MediaDelegatesJNI.new_VecString__SWIG_0(), true);
  }

  /**
   * A null other is passed as a zero pointer.
   */
  public VecString(VecString other) {
    this(MediaDelegatesJNI.new_VecString__SWIG_1(VecString.getCPtr(other), other), true);
  }

  public long capacity() {
    return MediaDelegatesJNI.VecString_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MediaDelegatesJNI.VecString_reserve(swigCPtr, this, n);
  }

  /**
   * Answered by the native vector directly rather than through size().
   */
  public boolean isEmpty() {
    return MediaDelegatesJNI.VecString_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaDelegatesJNI.VecString_clear(swigCPtr, this);
  }

  public VecString(int count, String value) {
    this(MediaDelegatesJNI.new_VecString__SWIG_2(count, value), true);
  }

  private int doSize() {
    return MediaDelegatesJNI.VecString_doSize(swigCPtr, this);
  }

  private void doAdd(String x) {
    MediaDelegatesJNI.VecString_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    MediaDelegatesJNI.VecString_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return MediaDelegatesJNI.VecString_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return MediaDelegatesJNI.VecString_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return MediaDelegatesJNI.VecString_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MediaDelegatesJNI.VecString_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
