/*
 * Presents a native string-to-IBizDelegate map as a java.util.Map, building each operation from
 * native iterator calls. find locates a key, end gives the past-the-last position, isNot compares
 * two positions, and getValue/setValue read or replace an entry. Every lookup, put and removal
 * starts with find and compares against a freshly fetched end iterator, which is never cached.
 * entrySet walks from begin to end and returns entries that keep their iterator, so Entry.setValue
 * writes reach the native map.
 */
package com.bytedance.ies.nle.editor_jni;

public class BizDelegateMap extends java.util.AbstractMap<String, IBizDelegate> {
  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;
  
  protected BizDelegateMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BizDelegateMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEProcessorJniJNI.delete_BizDelegateMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  @Override
  public int size() {
    return sizeImpl();
  }

  

  @Override
  public boolean containsKey(Object k) {
    // A non-String key cannot be in the native map, so the method returns false without a native
    // call.
    if (!(k instanceof String)) { return false; }
    return containsImpl((String)k);
  }

  

  @Override
  public IBizDelegate get(Object k) {
    if (!(k instanceof String)) { return null; }
    // Example: get("a") on a map holding only "b" makes find return an iterator equal to end, so
    // isNot is false and null is returned; a stored null value also gives null.
    Iterator it = find((String)k);
    return it.isNot(end()) ? it.getValue() : null;
  }

  

  @Override
  public IBizDelegate put(String k, IBizDelegate v) {
    // If the key exists, the value is replaced in place and the old delegate is returned;
    // otherwise putUnchecked inserts it and null is returned, matching Map.put.
    Iterator it = find(k);
    if (it.isNot(end())) {
      IBizDelegate old = it.getValue();
      it.setValue(v);
      return old;
    }
    putUnchecked(k,v);
    return null;
  }

  

  @Override
  public IBizDelegate remove(Object k) {
    if (!(k instanceof String)) { return null; }
    Iterator it = find((String)k);
    if (it.isNot(end())) {
      IBizDelegate old = it.getValue();
      // The old value is read before erasing at the position found above, because the iterator is
      // not used after removal.
      removeUnchecked(it);
      return old;
    }
    return null;
  }

  

  @Override
  public java.util.Set<java.util.Map.Entry<String, IBizDelegate>> entrySet() {
    // A new HashSet is built on each call; the anonymous entries do not override equals or
    // hashCode, and adding to or removing from this set leaves the native map unchanged.
    java.util.Set<java.util.Map.Entry<String, IBizDelegate>> ret = new java.util.HashSet<java.util.Map.Entry<String, IBizDelegate>>();
    Iterator begin = begin();
    Iterator end = end();
    // Each step allocates a new owning Iterator through getNextUnchecked; the previous one is left
    // to finalize.
    for (Iterator it = begin; it.isNot(end); it = it.getNextUnchecked()) {
      ret.add(new java.util.Map.Entry<String, IBizDelegate>() {
        private Iterator it;
        // init lets the anonymous entry capture the loop's current iterator at construction, since
        // the loop variable is reassigned on the next step.
        private java.util.Map.Entry<String, IBizDelegate> init(Iterator v) { it = v; return this; }
        public String getKey() { return it.getKey(); }
        public IBizDelegate getValue() { return it.getValue(); }
        public IBizDelegate setValue(IBizDelegate v) {
          IBizDelegate old = it.getValue();
          it.setValue(v);
          return old;
        }
      }.init(it));
    }
    return ret;
  }
  
  public BizDelegateMap() {
    this(NLEProcessorJniJNI.new_BizDelegateMap__SWIG_0(), true);
  }

  public BizDelegateMap(BizDelegateMap other) {
    // Passes the other map's pointer (0 if null) to native construction and owns the resulting
    // map.
    this(NLEProcessorJniJNI.new_BizDelegateMap__SWIG_1(BizDelegateMap.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return NLEProcessorJniJNI.BizDelegateMap_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NLEProcessorJniJNI.BizDelegateMap_clear(swigCPtr, this);
  }

  private Iterator find(String key) {
    // Each Iterator returned by find, begin and end owns its native iterator and frees it on
    // delete or finalize.
    return new Iterator(NLEProcessorJniJNI.BizDelegateMap_find(swigCPtr, this, key), true);
  }

  private Iterator begin() {
    return new Iterator(NLEProcessorJniJNI.BizDelegateMap_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(NLEProcessorJniJNI.BizDelegateMap_end(swigCPtr, this), true);
  }

  private int sizeImpl() {
    return NLEProcessorJniJNI.BizDelegateMap_sizeImpl(swigCPtr, this);
  }

  private boolean containsImpl(String key) {
    return NLEProcessorJniJNI.BizDelegateMap_containsImpl(swigCPtr, this, key);
  }

  /**
   * Assumes the key is absent; put makes sure of this by calling find first.
   */
  private void putUnchecked(String key, IBizDelegate value) {
    NLEProcessorJniJNI.BizDelegateMap_putUnchecked(swigCPtr, this, key, IBizDelegate.getCPtr(value), value);
  }

  private void removeUnchecked(Iterator position) {
    NLEProcessorJniJNI.BizDelegateMap_removeUnchecked(swigCPtr, this, Iterator.getCPtr(position), position);
  }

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
    
    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          NLEProcessorJniJNI.delete_BizDelegateMap_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  
    private Iterator getNextUnchecked() {
      return new Iterator(NLEProcessorJniJNI.BizDelegateMap_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private boolean isNot(Iterator other) {
      return NLEProcessorJniJNI.BizDelegateMap_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    private String getKey() {
      return NLEProcessorJniJNI.BizDelegateMap_Iterator_getKey(swigCPtr, this);
    }

    private IBizDelegate getValue() {
      long cPtr = NLEProcessorJniJNI.BizDelegateMap_Iterator_getValue(swigCPtr, this);
      // The returned pointer is wrapped with ownership true, so finalizing that wrapper calls
      // delete_IBizDelegate on it; a zero pointer gives null.
      return (cPtr == 0) ? null : new IBizDelegate(cPtr, true);
    }

    private void setValue(IBizDelegate value) {
      NLEProcessorJniJNI.BizDelegateMap_Iterator_setValue(swigCPtr, this, IBizDelegate.getCPtr(value), value);
    }

  }

}
