/*
 * Presents a native map from String keys to NLENode values as a java.util.Map. Lookups, inserts
 * and removals go through native iterators: find positions an Iterator at a key, comparing it with
 * end() tells whether the key exists, and that Iterator then reads, replaces or erases the value.
 * size, containsKey, isEmpty and clear call the native map directly. Each Iterator and each
 * NLENode handed out is a fresh wrapper that owns its native object.
 */
package com.bytedance.ies.nle.editor_jni;

public class MapStrNLENodeSPtr extends java.util.AbstractMap<String,NLENode> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MapStrNLENodeSPtr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MapStrNLENodeSPtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing, so a second call or a later finalize frees nothing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_MapStrNLENodeSPtr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return sizeImpl();
  }

  /**
   * Non-String keys cannot be in the map, so they answer false without a native call.
   */
  public boolean containsKey(Object key) {
    if (key instanceof String) {
      return containsImpl((String)key);
    } else {
      return false;
    }
  }

  /**
   * Comparing the found iterator with end() separates a missing key, which returns null, from a
   * present one.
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
   * An existing key is replaced through the found iterator and its old value returned; only a
   * missing key reaches putUnchecked. Example: put("a", x) on an empty map inserts and returns
   * null, then put("a", y) returns a wrapper for x.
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
   * Reads the old value before erasing the entry so it can be returned; a missing or non-String
   * key returns null.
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
   * Builds a HashSet snapshot of the entries present now, with one entry per step of the walk from
   * begin to end. Each entry keeps its own iterator, so getKey and getValue read the native map
   * live and setValue writes into it. The entries do not override equals or hashCode, so the set
   * compares them by identity. An empty map has begin equal to end and yields an empty set.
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

      // Advancing replaces only the local reference; the previous iterator stays with the entry
      // that captured it.
      iterator = iterator.getNextUnchecked();
    }
    return entries;
  }

  public MapStrNLENodeSPtr() {
    this(NLEEditorJniJNI.new_MapStrNLENodeSPtr__SWIG_0(), true);
  }

  public MapStrNLENodeSPtr(MapStrNLENodeSPtr other) {
    this(NLEEditorJniJNI.new_MapStrNLENodeSPtr__SWIG_1(MapStrNLENodeSPtr.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return NLEEditorJniJNI.MapStrNLENodeSPtr_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEEditorJniJNI.MapStrNLENodeSPtr_clear(swigCPtr, this);
  }

  private Iterator find(String k) {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtr_find(swigCPtr, this, k), true);
  }

  private Iterator begin() {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtr_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtr_end(swigCPtr, this), true);
  }

  private int sizeImpl() {
    return NLEEditorJniJNI.MapStrNLENodeSPtr_sizeImpl(swigCPtr, this);
  }

  private boolean containsImpl(String k) {
    return NLEEditorJniJNI.MapStrNLENodeSPtr_containsImpl(swigCPtr, this, k);
  }

  private void putUnchecked(String k, NLENode v) {
    NLEEditorJniJNI.MapStrNLENodeSPtr_putUnchecked(swigCPtr, this, k, NLENode.getCPtr(v), v);
  }

  private void removeUnchecked(Iterator i) {
    NLEEditorJniJNI.MapStrNLENodeSPtr_removeUnchecked(swigCPtr, this, Iterator.getCPtr(i), i);
  }

  /**
   * Holds a native position in the map. find, begin, end and getNextUnchecked all create it with
   * ownership, so finalize frees the native iterator.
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
          NLEEditorJniJNI.delete_MapStrNLENodeSPtr_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private Iterator getNextUnchecked() {
      return new Iterator(NLEEditorJniJNI.MapStrNLENodeSPtr_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private boolean isNot(Iterator other) {
      return NLEEditorJniJNI.MapStrNLENodeSPtr_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    private String getKey() {
      return NLEEditorJniJNI.MapStrNLENodeSPtr_Iterator_getKey(swigCPtr, this);
    }

    private NLENode getValue() {
      long cPtr = NLEEditorJniJNI.MapStrNLENodeSPtr_Iterator_getValue(swigCPtr, this);
      return (cPtr == 0) ? null : new NLENode(cPtr, true);
    }

    private void setValue(NLENode val) {
      NLEEditorJniJNI.MapStrNLENodeSPtr_Iterator_setValue(swigCPtr, this, NLENode.getCPtr(val), val);
    }

  }

}
