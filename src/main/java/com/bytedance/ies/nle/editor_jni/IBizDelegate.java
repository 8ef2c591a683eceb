/*
 * Wraps a native delegate pointer and reads its type string from native code. Owning instances
 * free the pointer through delete_IBizDelegate on delete or finalize, and swigSetCMemOwn lets code
 * in the package turn that off. Instances are made through the protected constructor, as
 * BizDelegateMap lookups do.
 */
package com.bytedance.ies.nle.editor_jni;

public class IBizDelegate {
    private transient long swigCPtr;
    private transient boolean swigCMemOwn;

    protected IBizDelegate(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IBizDelegate obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void swigSetCMemOwn(boolean own) {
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
                NLEProcessorJniJNI.delete_IBizDelegate(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public String type() {
        return NLEProcessorJniJNI.IBizDelegate_type(swigCPtr, this);
    }

}
