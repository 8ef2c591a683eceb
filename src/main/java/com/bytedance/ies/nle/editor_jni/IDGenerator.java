/*
 * Wraps a native ID generator. Each call to get wraps the native pointer in a new non-owning
 * IDGenerator, and generateId asks that native object for an int.
 */
package com.bytedance.ies.nle.editor_jni;

public class IDGenerator {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IDGenerator(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IDGenerator obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Instances from get never own their pointer, so delete just zeroes it; an owning instance
     * would throw and keep its pointer, because the native destructor is not public. No finalize
     * is defined, so nothing is freed automatically.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }
            swigCPtr = 0;
        }
    }

    public static IDGenerator get() {
        return new IDGenerator(NLEProcessorJniJNI.IDGenerator_get(), false);
    }

    public int generateId() {
        return NLEProcessorJniJNI.IDGenerator_generateId(swigCPtr, this);
    }

}
