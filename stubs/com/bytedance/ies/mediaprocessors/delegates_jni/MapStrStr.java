// Stand-in for the media-delegates SDK's SWIG map com.bytedance.ies.mediaprocessors.delegates_jni.MapStrStr (no
// registry serves it): a std::map<string,string> view over the natives declared in MediaDelegatesJNI.
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

public class MapStrStr extends AbstractMap<String, String> {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected MapStrStr(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(MapStrStr obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                // The flag is cleared before the native free, so repeated delete() or finalize
                // calls are harmless. The pointer is zeroed even for a map this wrapper does not
                // own.
                this.swigCMemOwn = false;
                MediaDelegatesJNI.delete_MapStrStr(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public int size() {
        return this.sizeImpl();
    }

    public boolean containsKey(Object key) {
        // Keys that are not Strings cannot be in the map, so this answers false without a native
        // call. get and remove return null in the same case.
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
            MapStrStr.Iterator it = this.find((String) key);
            // find() and end() each allocate a native iterator, and these are freed by their
            // wrappers, not by this method.
            if (it.isNot(this.end())) {
                return it.getValue();
            } else {
                return null;
            }
        }
    }

    public String put(String key, String value) {
        // An existing key is updated in place and the old value is returned. A new key is inserted
        // and null is returned, as Map.put requires.
        MapStrStr.Iterator it = this.find(key);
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
            MapStrStr.Iterator it = this.find((String) key);
            if (it.isNot(this.end())) {
                // The value is read before removal, because afterwards the iterator no longer
                // points at a live element.
                String ret = it.getValue();
                this.removeUnchecked(it);
                return ret;
            } else {
                return null;
            }
        }
    }

    /**
     * The returned set is a snapshot built on each call. Each entry holds its own native iterator
     * and reads the map live, and setValue writes through to it. The entries keep Object identity
     * equality, so adding to the HashSet never merges any of them. After an entry's key is removed
     * from the map, that entry must not be used.
     */
    public Set<Entry<String, String>> entrySet() {
        HashSet<Entry<String, String>> entrySet = new HashSet<>();
        Iterator it = this.begin();
        // end() is fetched once. Each step allocates a fresh native iterator, which is freed only
        // when its wrapper is deleted or finalized.
        for (Iterator end = this.end(); it.isNot(end); it = it.getNextUnchecked()) {
            entrySet.add(new Entry<String, String>() {
                private MapStrStr.Iterator it;

                private Entry<String, String> init(MapStrStr.Iterator it) {
                    this.it = it;
                    return this;
                }

                public String getKey() {
                    return this.it.getKey();
                }

                public String getValue() {
                    return this.it.getValue();
                }

                public String setValue(String value) {
                    String ret = this.it.getValue();
                    this.it.setValue(value);
                    return ret;
                }
            }.init(it));
        }

        return entrySet;
    }

    public MapStrStr() {
        this(MediaDelegatesJNI.new_MapStrStr__SWIG_0(), true);
    }

    public MapStrStr(MapStrStr other) {
        // This creates a separate native map that this wrapper owns. Later changes to either map
        // do not affect the other.
        this(MediaDelegatesJNI.new_MapStrStr__SWIG_1(getCPtr(other), other), true);
    }

    public boolean isEmpty() {
        return MediaDelegatesJNI.MapStrStr_isEmpty(this.swigCPtr, this);
    }

    public void clear() {
        MediaDelegatesJNI.MapStrStr_clear(this.swigCPtr, this);
    }

    private MapStrStr.Iterator find(String key) {
        return new MapStrStr.Iterator(MediaDelegatesJNI.MapStrStr_find(this.swigCPtr, this, key), true);
    }

    private MapStrStr.Iterator begin() {
        return new MapStrStr.Iterator(MediaDelegatesJNI.MapStrStr_begin(this.swigCPtr, this), true);
    }

    private MapStrStr.Iterator end() {
        return new MapStrStr.Iterator(MediaDelegatesJNI.MapStrStr_end(this.swigCPtr, this), true);
    }

    private int sizeImpl() {
        return MediaDelegatesJNI.MapStrStr_sizeImpl(this.swigCPtr, this);
    }

    private boolean containsImpl(String key) {
        return MediaDelegatesJNI.MapStrStr_containsImpl(this.swigCPtr, this, key);
    }

    private void putUnchecked(String key, String x) {
        MediaDelegatesJNI.MapStrStr_putUnchecked(this.swigCPtr, this, key, x);
    }

    private void removeUnchecked(MapStrStr.Iterator it) {
        MediaDelegatesJNI.MapStrStr_removeUnchecked(this.swigCPtr, this, MapStrStr.Iterator.getCPtr(it), it);
    }

    protected static class Iterator {
        private transient long swigCPtr;
        protected transient boolean swigCMemOwn;

        /**
         * Every iterator in this class is created with ownership true, so each wrapper frees its
         * own native iterator.
         */
        protected Iterator(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(MapStrStr.Iterator obj) {
            return obj == null ? 0L : obj.swigCPtr;
        }

        protected void finalize() {
            this.delete();
        }

        public synchronized void delete() {
            if (this.swigCPtr != 0L) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    MediaDelegatesJNI.delete_MapStrStr_Iterator(this.swigCPtr);
                }

                this.swigCPtr = 0L;
            }

        }

        private MapStrStr.Iterator getNextUnchecked() {
            return new MapStrStr.Iterator(MediaDelegatesJNI.MapStrStr_Iterator_getNextUnchecked(this.swigCPtr, this), true);
        }

        private boolean isNot(MapStrStr.Iterator another) {
            return MediaDelegatesJNI.MapStrStr_Iterator_isNot(this.swigCPtr, this, MapStrStr.Iterator.getCPtr(another), another);
        }

        private String getKey() {
            return MediaDelegatesJNI.MapStrStr_Iterator_getKey(this.swigCPtr, this);
        }

        private String getValue() {
            return MediaDelegatesJNI.MapStrStr_Iterator_getValue(this.swigCPtr, this);
        }

        private void setValue(String value) {
            MediaDelegatesJNI.MapStrStr_Iterator_setValue(this.swigCPtr, this, value);
        }
    }
}
