/*
 * Presents a native vector of form parts as a java.util.List, so standard collection code can read
 * and edit it while the elements stay in native memory. Each List method forwards to a private
 * do-method that calls JNI on the vector pointer. Structural changes increment modCount first, so
 * AbstractList iterators fail fast on concurrent edits. Elements returned by get, set and remove
 * come back as new wrappers that own what they point to. Freeing follows the same flag-then-zero
 * pattern as the element type.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.RandomAccess;

public class RequestMultiFormPartList extends AbstractList<RequestMultiFormPart> implements RandomAccess {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected RequestMultiFormPartList(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(RequestMultiFormPartList obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Ownership is cleared before the native free and the pointer is zeroed after, so repeated
     * calls never free twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                MediaDelegatesJNI.delete_RequestMultiFormPartList(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Reserves room for the whole array, then appends in order. For three parts this is reserve(3)
     * followed by three adds, which raises modCount by three. A null array throws
     * NullPointerException when its length is read.
     */
    public RequestMultiFormPartList(RequestMultiFormPart[] initialElements) {
        this();
        this.reserve((long)initialElements.length);
        RequestMultiFormPart[] elements = initialElements;
        int length = initialElements.length;

        for(int i = 0; i < length; ++i) {
            RequestMultiFormPart element = elements[i];
            this.add(element);
        }

    }

    /**
     * An arbitrary Iterable has no known size, so elements are appended one by one without a
     * reserve.
     */
    public RequestMultiFormPartList(Iterable<RequestMultiFormPart> initialElements) {
        this();
        Iterator<RequestMultiFormPart> iterator = initialElements.iterator();

        while(iterator.hasNext()) {
            RequestMultiFormPart element = iterator.next();
            this.add(element);
        }

    }

    public RequestMultiFormPart get(int index) {
        return this.doGet(index);
    }

    /**
     * Replacing an element is not a structural change under the AbstractList contract, so modCount
     * is left unchanged.
     */
    public RequestMultiFormPart set(int index, RequestMultiFormPart e) {
        return this.doSet(index, e);
    }

    public boolean add(RequestMultiFormPart e) {
        ++this.modCount;
        this.doAdd(e);
        return true;
    }

    public void add(int index, RequestMultiFormPart e) {
        ++this.modCount;
        this.doAdd(index, e);
    }

    public RequestMultiFormPart remove(int index) {
        ++this.modCount;
        return this.doRemove(index);
    }

    /**
     * AbstractList calls this for range removals such as subList(a, b).clear(), with a inclusive
     * and b exclusive.
     */
    protected void removeRange(int fromIndex, int toIndex) {
        ++this.modCount;
        this.doRemoveRange(fromIndex, toIndex);
    }

    public int size() {
        return this.doSize();
    }

    public RequestMultiFormPartList() {
        this(MediaDelegatesJNI.new_RequestMultiFormPartList__SWIG_0(), true);
    }

    /**
     * A null other is passed to native construction as a zero pointer.
     */
    public RequestMultiFormPartList(RequestMultiFormPartList other) {
        this(MediaDelegatesJNI.new_RequestMultiFormPartList__SWIG_1(getCPtr(other), other), true);
    }

    public long capacity() {
        return MediaDelegatesJNI.RequestMultiFormPartList_capacity(this.swigCPtr, this);
    }

    public void reserve(long n) {
        MediaDelegatesJNI.RequestMultiFormPartList_reserve(this.swigCPtr, this, n);
    }

    /**
     * Asks the native vector directly instead of going through size().
     */
    public boolean isEmpty() {
        return MediaDelegatesJNI.RequestMultiFormPartList_isEmpty(this.swigCPtr, this);
    }

    public void clear() {
        MediaDelegatesJNI.RequestMultiFormPartList_clear(this.swigCPtr, this);
    }

    public RequestMultiFormPartList(int count, RequestMultiFormPart value) {
        this(MediaDelegatesJNI.new_RequestMultiFormPartList__SWIG_2(count, RequestMultiFormPart.getCPtr(value), value), true);
    }

    private int doSize() {
        return MediaDelegatesJNI.RequestMultiFormPartList_doSize(this.swigCPtr, this);
    }

    private void doAdd(RequestMultiFormPart x) {
        MediaDelegatesJNI.RequestMultiFormPartList_doAdd__SWIG_0(this.swigCPtr, this, RequestMultiFormPart.getCPtr(x), x);
    }

    private void doAdd(int index, RequestMultiFormPart x) {
        MediaDelegatesJNI.RequestMultiFormPartList_doAdd__SWIG_1(this.swigCPtr, this, index, RequestMultiFormPart.getCPtr(x), x);
    }

    /**
     * Each element result is wrapped with ownership set, so the returned wrapper frees that native
     * element when it is deleted or finalized.
     */
    private RequestMultiFormPart doRemove(int index) {
        return new RequestMultiFormPart(MediaDelegatesJNI.RequestMultiFormPartList_doRemove(this.swigCPtr, this, index), true);
    }

    private RequestMultiFormPart doGet(int index) {
        return new RequestMultiFormPart(MediaDelegatesJNI.RequestMultiFormPartList_doGet(this.swigCPtr, this, index), true);
    }

    private RequestMultiFormPart doSet(int index, RequestMultiFormPart val) {
        return new RequestMultiFormPart(MediaDelegatesJNI.RequestMultiFormPartList_doSet(this.swigCPtr, this, index, RequestMultiFormPart.getCPtr(val), val), true);
    }

    private void doRemoveRange(int fromIndex, int toIndex) {
        MediaDelegatesJNI.RequestMultiFormPartList_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
    }
}
