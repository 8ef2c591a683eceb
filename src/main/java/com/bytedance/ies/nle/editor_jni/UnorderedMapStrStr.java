/*
 * Exposes a native string-to-string hash map as a java.util.Map by extending AbstractMap. Each
 * read and write goes to the native map through private helpers and the nested Iterator, which
 * wraps a native position. get, put and remove each call find and compare the result with end() to
 * tell a hit from a miss. entrySet builds a fresh HashSet of entry objects, each keeping its own
 * iterator, so setValue on an entry writes through to the native map. The swigCMemOwn flag decides
 * whether delete frees the native map.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

public class UnorderedMapStrStr extends AbstractMap<String, String> {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected UnorderedMapStrStr(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(UnorderedMapStrStr obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        // The pointer is zeroed after the first call, so finalize after an explicit delete does
        // nothing further.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                NLEEditorJniJNI.delete_UnorderedMapStrStr(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public int size() {
        return this.sizeImpl();
    }

    public boolean containsKey(Object key) {
        // Non-String keys, including null, return false without calling native code.
        if (!(key instanceof String)) {
            return false;
        } else {
            return this.containsImpl((String) key);
        }
    }

    public String get(Object key) {
        if (!(key instanceof String)) {
            return null;
        } else {
            // find yields the end position on a miss; for a map holding "a"->"b", get("a") returns
            // "b" and get("x") returns null.
            UnorderedMapStrStr.Iterator it = this.find((String) key);
            if (it.isNot(this.end())) {
                return it.getValue();
            } else {
                return null;
            }
        }
    }

    public String put(String key, String value) {
        // Unlike get and remove, the key is passed on without a type check. An existing key is
        // overwritten in place and its old value is returned; otherwise the pair is inserted and
        // null is returned.
        UnorderedMapStrStr.Iterator it = this.find(key);
        if (it.isNot(this.end())) {
            String ret = it.getValue();
            it.setValue(value);
            return ret;
        } else {
            this.putUnchecked(key, value);
            return null;
        }
    }

    public String remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        } else {
            UnorderedMapStrStr.Iterator it = this.find((String) key);
            if (it.isNot(this.end())) {
                // The value is read before removeUnchecked, so it is captured before the entry
                // leaves the map.
                String ret = it.getValue();
                this.removeUnchecked(it);
                return ret;
            } else {
                return null;
            }
        }
    }

    public Set<Entry<String, String>> entrySet() {
        // The set is a snapshot of entries taken now; keys added or removed later do not change
        // its membership.
        HashSet<Entry<String, String>> entrySet = new HashSet<>();
        Iterator it = this.begin();
        // end() is created once for the whole loop; each step gets a new Iterator, and the earlier
        // one stays held by the entry built for it.
        for (Iterator end = this.end(); it.isNot(end); it = it.getNextUnchecked()) {
            // The anonymous entry does not override equals or hashCode, so the HashSet compares
            // entries by identity and keeps one per position.
            entrySet.add(new Entry<String, String>() {
                private UnorderedMapStrStr.Iterator it;

                // Returning this lets the entry be created and bound to its iterator in one
                // expression inside add.
                private Entry<String, String> init(UnorderedMapStrStr.Iterator it) {
                    this.it = it;
                    return this;
                }

                public String getKey() {
                    return this.it.getKey();
                }

                public String getValue() {
                    return this.it.getValue();
                }

                // Reads the old value, then writes the new one through the iterator into the
                // native map.
                public String setValue(String value) {
                    String ret = this.it.getValue();
                    this.it.setValue(value);
                    return ret;
                }
            }.init(it));
        }

        return entrySet;
    }

    public UnorderedMapStrStr() {
        // Creates an empty native map that this wrapper owns.
        this(NLEEditorJniJNI.new_UnorderedMapStrStr__SWIG_0(), true);
    }

    public UnorderedMapStrStr(UnorderedMapStrStr other) {
        // Builds an owned native map from other's contents; a null other passes pointer 0.
        this(NLEEditorJniJNI.new_UnorderedMapStrStr__SWIG_1(getCPtr(other), other), true);
    }

    public boolean isEmpty() {
        return NLEEditorJniJNI.UnorderedMapStrStr_isEmpty(this.swigCPtr, this);
    }

    public void clear() {
        NLEEditorJniJNI.UnorderedMapStrStr_clear(this.swigCPtr, this);
    }

    private UnorderedMapStrStr.Iterator find(String key) {
        // Each helper allocates a new native iterator owned by its wrapper and freed when that
        // wrapper is deleted or finalized.
        return new UnorderedMapStrStr.Iterator(NLEEditorJniJNI.UnorderedMapStrStr_find(this.swigCPtr, this, key), true);
    }

    private UnorderedMapStrStr.Iterator begin() {
        return new UnorderedMapStrStr.Iterator(NLEEditorJniJNI.UnorderedMapStrStr_begin(this.swigCPtr, this), true);
    }

    private UnorderedMapStrStr.Iterator end() {
        return new UnorderedMapStrStr.Iterator(NLEEditorJniJNI.UnorderedMapStrStr_end(this.swigCPtr, this), true);
    }

    private int sizeImpl() {
        return NLEEditorJniJNI.UnorderedMapStrStr_sizeImpl(this.swigCPtr, this);
    }

    private boolean containsImpl(String key) {
        return NLEEditorJniJNI.UnorderedMapStrStr_containsImpl(this.swigCPtr, this, key);
    }

    private void putUnchecked(String key, String x) {
        NLEEditorJniJNI.UnorderedMapStrStr_putUnchecked(this.swigCPtr, this, key, x);
    }

    private void removeUnchecked(UnorderedMapStrStr.Iterator it) {
        NLEEditorJniJNI.UnorderedMapStrStr_removeUnchecked(this.swigCPtr, this, UnorderedMapStrStr.Iterator.getCPtr(it), it);
    }

    /**
     * Wraps a native map position; get, put, remove and entrySet use it only through the map's
     * private helpers.
     */
    protected static class Iterator {
        private transient long swigCPtr;
        protected transient boolean swigCMemOwn;

        protected Iterator(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(UnorderedMapStrStr.Iterator obj) {
            return obj == null ? 0L : obj.swigCPtr;
        }

        protected void finalize() {
            this.delete();
        }

        public synchronized void delete() {
            // Zeroing the pointer makes repeat deletes harmless, as in the map wrapper.
            if (this.swigCPtr != 0L) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    NLEEditorJniJNI.delete_UnorderedMapStrStr_Iterator(this.swigCPtr);
                }

                this.swigCPtr = 0L;
            }

        }

        /**
         * Returns a new iterator instead of advancing this one, so positions already held by
         * entrySet entries stay unchanged.
         */
        private UnorderedMapStrStr.Iterator getNextUnchecked() {
            return new UnorderedMapStrStr.Iterator(NLEEditorJniJNI.UnorderedMapStrStr_Iterator_getNextUnchecked(this.swigCPtr, this), true);
        }

        /**
         * Compares native positions; the map uses it only against end() to detect a miss or the
         * end of iteration.
         */
        private boolean isNot(UnorderedMapStrStr.Iterator another) {
            return NLEEditorJniJNI.UnorderedMapStrStr_Iterator_isNot(this.swigCPtr, this, UnorderedMapStrStr.Iterator.getCPtr(another), another);
        }

        private String getKey() {
            return NLEEditorJniJNI.UnorderedMapStrStr_Iterator_getKey(this.swigCPtr, this);
        }

        private String getValue() {
            return NLEEditorJniJNI.UnorderedMapStrStr_Iterator_getValue(this.swigCPtr, this);
        }

        private void setValue(String value) {
            NLEEditorJniJNI.UnorderedMapStrStr_Iterator_setValue(this.swigCPtr, this, value);
        }
    }
}
