/*
 * Exposes a native map from String keys to NLENode values through the java.util.Map interface;
 * put, remove and clear all change it. A key is located by find, and its presence is decided by
 * comparing the resulting Iterator with end(). That Iterator is then used to read, overwrite or
 * erase the value, while size, containsKey, isEmpty and clear go straight to the native map.
 * Iterators and NLENode values come back as new wrappers that own their native objects.
 */
package com.bytedance.ies.nle.editor_jni;

public class MapStrNLENodeSPtrConst extends java.util.AbstractMap<String,NLENode> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MapStrNLENodeSPtrConst(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MapStrNLENodeSPtrConst obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native free, so repeating delete or finalizing afterwards
   * frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_MapStrNLENodeSPtrConst(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return sizeImpl();
  }

  /**
   * Returns false for any non-String key without asking the native map.
   */
  public boolean containsKey(Object key) {
    if (key instanceof String) {
      return containsImpl((String)key);
    } else {
      return false;
    }
  }

  /**
   * A find result equal to end() means the key is absent and null is returned.
   */
  public NLENode get(Object key) {
    if (key instanceof String) {
      Iterator iter = find((String)key);
      if (iter.isNot(end())) {
        return iter.getValue();
      }
    }
    return null;
  }

  /**
   * Overwrites in place when the key exists and returns the previous value; otherwise inserts with
   * putUnchecked and returns null. For example, put("k", a) then put("k", b) returns null and then
   * a wrapper for a.
   */
  public NLENode put(String key, NLENode value) {
    Iterator iter = find(key);
    if (iter.isNot(end())) {
      NLENode oldValue = iter.getValue();
      iter.setValue(value);
      return oldValue;
    } else {
      putUnchecked(key, value);
      return null;
    }
  }

  /**
   * The old value is read before removeUnchecked erases the entry; absent or non-String keys give
   * null.
   */
  public NLENode remove(Object key) {
    if (key instanceof String) {
      Iterator iter = find((String)key);
      if (iter.isNot(end())) {
        NLENode oldValue = iter.getValue();
        removeUnchecked(iter);
        return oldValue;
      }
    }
    return null;
  }

  /**
   * Walks from begin until the iterator equals end and collects one entry per step into a HashSet.
   * The entries read and write the native map through their own iterators rather than holding
   * copies. They use identity for equals and hashCode, so none merge in the set. An empty map
   * gives an empty set.
   */
  public java.util.Set<java.util.Map.Entry<String,NLENode>> entrySet() {
    java.util.Set<java.util.Map.Entry<String,NLENode>> entries = new java.util.HashSet<java.util.Map.Entry<String,NLENode>>();
    Iterator iterator = begin();
    Iterator end = end();
    while (iterator.isNot(end)) {
      entries.add(
        new java.util.Map.Entry<String,NLENode>() {
          private Iterator iterator;
          Entry<String,NLENode> init(Iterator iterator_) {
            iterator = iterator_;
            return this;
          }

          public String getKey() {
            return iterator.getKey();
          }

          public NLENode getValue() {
            return iterator.getValue();
          }

          public NLENode setValue(NLENode value) {
            NLENode oldValue = iterator.getValue();
            iterator.setValue(value);
            return oldValue;
          }
        }.init(iterator)
      );

      // Only the loop variable moves on; the entry just added keeps the earlier iterator.
      iterator = iterator.getNextUnchecked();
    }
    return entries;
  }

  public MapStrNLENodeSPtrConst() {
    this(NLEEditorJniJNI.new_MapStrNLENodeSPtrConst__SWIG_0(), true);
  }

  public MapStrNLENodeSPtrConst(MapStrNLENodeSPtrConst other) {
    this(NLEEditorJniJNI.new_MapStrNLENodeSPtrConst__SWIG_1(MapStrNLENodeSPtrConst.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return NLEEditorJniJNI.MapStrNLENodeSPtrConst_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEEditorJniJNI.MapStrNLENodeSPtrConst_clear(swigCPtr, this);
  }

  private Iterator find(String k) {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtrConst_find(swigCPtr, this, k), true);
  }

  private Iterator begin() {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtrConst_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtrConst_end(swigCPtr, this), true);
  }

  private int sizeImpl() {
    return NLEEditorJniJNI.MapStrNLENodeSPtrConst_sizeImpl(swigCPtr, this);
  }

  private boolean containsImpl(String k) {
    return NLEEditorJniJNI.MapStrNLENodeSPtrConst_containsImpl(swigCPtr, this, k);
  }

  private void putUnchecked(String k, NLENode v) {
    NLEEditorJniJNI.MapStrNLENodeSPtrConst_putUnchecked(swigCPtr, this, k, NLENode.getCPtr(v), v);
  }

  private void removeUnchecked(Iterator i) {
    NLEEditorJniJNI.MapStrNLENodeSPtrConst_removeUnchecked(swigCPtr, this, Iterator.getCPtr(i), i);
  }

  /**
   * Wraps a native iterator over this map; every factory here passes true, so the wrapper frees
   * the native iterator on delete or finalize.
   */
  protected static class Iterator {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          NLEEditorJniJNI.delete_MapStrNLENodeSPtrConst_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private Iterator getNextUnchecked() {
      return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtrConst_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private boolean isNot(Iterator other) {
      return NLEEditorJniJNI.MapStrNLENodeSPtrConst_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    private String getKey() {
      return NLEEditorJniJNI.MapStrNLENodeSPtrConst_Iterator_getKey(swigCPtr, this);
    }

    /**
     * A zero pointer comes back as null; any other value becomes an owning NLENode wrapper.
     */
    private NLENode getValue() {
      long cPtr = NLEEditorJniJNI.MapStrNLENodeSPtrConst_Iterator_getValue(swigCPtr, this);
      return (cPtr == 0) ? null : new NLENode(cPtr, true);
    }

    private void setValue(NLENode val) {
      NLEEditorJniJNI.MapStrNLENodeSPtrConst_Iterator_setValue(swigCPtr, this, NLENode.getCPtr(val), val);
    }

  }

}
