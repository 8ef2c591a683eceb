/*
 * Exposes a native map from String to Any as a java.util.Map. Lookups go through native iterators:
 * find returns an Iterator, and isNot against a fresh end() decides whether the key is present.
 * put overwrites in place when the key is found and inserts otherwise. remove reads the old value
 * before erasing the entry. entrySet walks from begin to end and wraps each position in an entry
 * whose reads and writes go straight to native storage. Each Iterator wrapper owns its native
 * iterator and frees it on delete or finalize.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ResultMap extends AbstractMap<String, Any> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ResultMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultMap obj) {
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
        NLEProcessorJniJNI.delete_ResultMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return sizeImpl();
  }

  public boolean containsKey(Object key) {
    // A key that is not a String cannot be stored, so the answer is false without any native call.
    if (!(key instanceof String))
      return false;
    return containsImpl((String) key);
  }

  public Any get(Object key) {
    if (!(key instanceof String))
      return null;
    // A key that is not found yields an iterator equal to end(), so isNot returning false means
    // absent.
    Iterator it = find((String) key);
    if (it.isNot(end())) {
      return it.getValue();
    } else {
      return null;
    }
  }

  public Any put(String key, Any value) {
    // Returns the previous value or null. getValue always builds a new Any, so null here can only
    // mean the key was absent.
    Iterator it = find(key);
    if (it.isNot(end())) {
      Any oldValue = it.getValue();
      it.setValue(value);
      return oldValue;
    } else {
      putUnchecked(key, value);
      return null;
    }
  }

  public Any remove(Object key) {
    if (!(key instanceof String))
      return null;
    Iterator it = find((String) key);
    if (it.isNot(end())) {
      Any oldValue = it.getValue();
      // The old value is read before removeUnchecked because the iterator position is erased by
      // that call.
      removeUnchecked(it);
      return oldValue;
    } else {
      return null;
    }
  }

  public Set<Map.Entry<String, Any>> entrySet() {
    // The anonymous entries do not override equals or hashCode, so the HashSet keeps every
    // position as a separate element. Changing this set does not change the map; setValue on an
    // entry does.
    Set<Map.Entry<String, Any>> ret = new HashSet<Map.Entry<String, Any>>();
    Iterator it = begin();
    Iterator endIt = end();
    while (it.isNot(endIt)) {
      // Anonymous classes cannot declare constructors, so init captures the current iterator and
      // returns this for inline use.
      ret.add(new Map.Entry<String, Any>() {
        private Iterator it;

        private Map.Entry<String, Any> init(Iterator it) {
          this.it = it;
          return this;
        }

        @Override
        public String getKey() {
          return it.getKey();
        }

        @Override
        public Any getValue() {
          // Reads through the captured iterator each time, so the entry shows the map's current
          // value at that position.
          return it.getValue();
        }

        @Override
        public Any setValue(Any value) {
          Any oldValue = it.getValue();
          it.setValue(value);
          return oldValue;
        }
      }.init(it));
      // getNextUnchecked returns a new Iterator instead of moving the old one, so the entry just
      // added keeps its own position.
      it = it.getNextUnchecked();
    }
    return ret;
  }

  public ResultMap() {
    this(NLEProcessorJniJNI.new_ResultMap__SWIG_0(), true);
  }

  public ResultMap(ResultMap other) {
    this(NLEProcessorJniJNI.new_ResultMap__SWIG_1(ResultMap.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return NLEProcessorJniJNI.ResultMap_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEProcessorJniJNI.ResultMap_clear(swigCPtr, this);
  }

  private Iterator find(String key) {
    // The returned Iterator is owning. When the key is absent it equals end().
    return new Iterator(NLEProcessorJniJNI.ResultMap_find(swigCPtr, this, key), true);
  }

  private Iterator begin() {
    return new Iterator(NLEProcessorJniJNI.ResultMap_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(NLEProcessorJniJNI.ResultMap_end(swigCPtr, this), true);
  }

  private int sizeImpl() {
    return NLEProcessorJniJNI.ResultMap_sizeImpl(swigCPtr, this);
  }

  private boolean containsImpl(String key) {
    return NLEProcessorJniJNI.ResultMap_containsImpl(swigCPtr, this, key);
  }

  private void putUnchecked(String key, Any value) {
    NLEProcessorJniJNI.ResultMap_putUnchecked(swigCPtr, this, key, Any.getCPtr(value), value);
  }

  private void removeUnchecked(Iterator it) {
    NLEProcessorJniJNI.ResultMap_removeUnchecked(swigCPtr, this, Iterator.getCPtr(it), it);
  }

  /**
   * Wraps a native map iterator for this class's own lookups. Its private methods read and write
   * the map at one position.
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

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          NLEProcessorJniJNI.delete_ResultMap_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private Iterator getNextUnchecked() {
      // Builds a new owning iterator at the next position and leaves this one where it is.
      return new Iterator(NLEProcessorJniJNI.ResultMap_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private boolean isNot(Iterator other) {
      return NLEProcessorJniJNI.ResultMap_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    private String getKey() {
      return NLEProcessorJniJNI.ResultMap_Iterator_getKey(swigCPtr, this);
    }

    private Any getValue() {
      // Each call wraps the native value in a new owning Any.
      return new Any(NLEProcessorJniJNI.ResultMap_Iterator_getValue(swigCPtr, this), true);
    }

    private void setValue(Any value) {
      NLEProcessorJniJNI.ResultMap_Iterator_setValue(swigCPtr, this, Any.getCPtr(value), value);
    }

  }

}
