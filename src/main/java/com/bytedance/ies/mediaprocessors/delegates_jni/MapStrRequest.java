/*
 * Presents a native string-to-int map as a java.util.Map<String, Integer>, with every read and
 * write made through MediaDelegatesJNI calls on the pointer in swigCPtr. Lookups, updates and
 * removals start from find, then compare the result with a fresh end iterator using isNot before
 * reading or writing through it. The nested Iterator wraps a native iterator in the same way. Each
 * iterator returned by find, begin, end or getNextUnchecked owns its native object until delete or
 * finalize frees it.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapStrRequest extends AbstractMap<String, Integer>  {
  private transient long swigCPtr;
  /**
   * When true, delete frees the native map; when false, delete only drops the pointer.
   */
  protected transient boolean swigCMemOwn;

  protected MapStrRequest(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MapStrRequest obj) {
    // Gives 0 for null, so a missing map can be passed straight to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and it runs only once: after swigCPtr is zeroed, a second call or a later
   * finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaDelegatesJNI.delete_MapStrRequest(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return sizeImpl();
  }

  public boolean containsKey(Object key) {
    if (!(key instanceof String)) {
      return false;
    }
    return containsImpl((String)key);
  }

  public Integer get(Object key) {
    if (!(key instanceof String)) {
      return null;
    }
    Iterator iter = find((String)key);
    // A missing key and a non-String key both give null.
    return iter.isNot(end()) ? iter.getValue() : null;
  }

  public Integer put(String key, Integer value) {
    Iterator iter = find(key);
    // For an existing key, the value is overwritten in place through the iterator and the old
    // value is returned, so put("a", 5) over a stored 3 returns 3.
    if (iter.isNot(end())) {
      Integer oldValue = iter.getValue();
      iter.setValue(value);
      return oldValue;
    }
    // Reached only when find found no entry. Values are int natively, so a null Integer throws
    // NullPointerException when it is unboxed here or in setValue above.
    putUnchecked(key, value);
    return null;
  }

  public Integer remove(Object key) {
    if (!(key instanceof String)) {
      return null;
    }
    Iterator iter = find((String)key);
    if (iter.isNot(end())) {
      Integer oldValue = iter.getValue();
      removeUnchecked(iter);
      return oldValue;
    }
    return null;
  }

  public Set<Map.Entry<String, Integer>> entrySet() {
    // A new snapshot is built on each call. Adding to or removing from this set leaves the map
    // unchanged, but entries read and write values live through their own iterators.
    Set<Map.Entry<String, Integer>> set = new HashSet<>();
    Iterator iter = begin();
    Iterator end = end();
    while (iter.isNot(end)) {
      set.add(new Map.Entry<String, Integer>() {
        private Iterator iterator;

        private Map.Entry<String, Integer> init(Iterator iter) {
          this.iterator = iter;
          return this;
        }

        public String getKey() {
          return iterator.getKey();
        }

        public Integer getValue() {
          return iterator.getValue();
        }

        public Integer setValue(Integer value) {
          Integer old = iterator.getValue();
          iterator.setValue(value);
          return old;
        }
      }.init(iter));
      // Advances to a new owned iterator; the previous one stays referenced by the entry just
      // added.
      iter = iter.getNextUnchecked();
    }
    return set;
  }

  public MapStrRequest() {
    this(MediaDelegatesJNI.new_MapStrRequest__SWIG_0(), true);
  }

  public MapStrRequest(MapStrRequest request) {
    // Builds a new native map from request's pointer, and the new wrapper owns it.
    this(MediaDelegatesJNI.new_MapStrRequest__SWIG_1(MapStrRequest.getCPtr(request), request), true);
  }

  public boolean isEmpty() {
    return MediaDelegatesJNI.MapStrRequest_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MediaDelegatesJNI.MapStrRequest_clear(swigCPtr, this);
  }

  private Iterator find(String key) {
    return new Iterator(MediaDelegatesJNI.MapStrRequest_find(swigCPtr, this, key), true);
  }

  private Iterator begin() {
    return new Iterator(MediaDelegatesJNI.MapStrRequest_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(MediaDelegatesJNI.MapStrRequest_end(swigCPtr, this), true);
  }

  private int sizeImpl() {
    return MediaDelegatesJNI.MapStrRequest_sizeImpl(swigCPtr, this);
  }

  private boolean containsImpl(String key) {
    return MediaDelegatesJNI.MapStrRequest_containsImpl(swigCPtr, this, key);
  }

  private void putUnchecked(String key, int value) {
    MediaDelegatesJNI.MapStrRequest_putUnchecked(swigCPtr, this, key, value);
  }

  private void removeUnchecked(Iterator pos) {
    MediaDelegatesJNI.MapStrRequest_removeUnchecked(swigCPtr, this, Iterator.getCPtr(pos), pos);
  }
  /**
   * Wraps one native iterator position. Positions are compared with isNot rather than equals,
   * because each call to end creates a distinct object.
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
          MediaDelegatesJNI.delete_MapStrRequest_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private Iterator getNextUnchecked() {
      return new Iterator(MediaDelegatesJNI.MapStrRequest_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private boolean isNot(Iterator other) {
      return MediaDelegatesJNI.MapStrRequest_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    private String getKey() {
      return MediaDelegatesJNI.MapStrRequest_Iterator_getKey(swigCPtr, this);
    }

    private int getValue() {
      return MediaDelegatesJNI.MapStrRequest_Iterator_getValue(swigCPtr, this);
    }

    private void setValue(int value) {
      MediaDelegatesJNI.MapStrRequest_Iterator_setValue(swigCPtr, this, value);
    }

  }

}
