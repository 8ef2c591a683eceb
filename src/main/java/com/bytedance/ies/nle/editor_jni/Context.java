/*
 * Holds a native processing context with one input IOData, a ResultMap of results and a State read
 * from native code. getInput wraps the stored pointer as an owning IOData, while results returns a
 * non-owning view that frees nothing on delete. The public constructor creates and owns a new
 * native context.
 */
package com.bytedance.ies.nle.editor_jni;

public class Context {
    private transient long swigCPtr;
    private transient boolean swigCMemOwn;

    protected Context(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(Context obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Clearing the flag makes delete only zero the pointer, without freeing native memory.
     */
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
                NLEProcessorJniJNI.delete_Context(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setInput(IOData value) {
        NLEProcessorJniJNI.Context_input_set(swigCPtr, this, IOData.getCPtr(value), value);
    }

    public IOData getInput() {
        long cPtr = NLEProcessorJniJNI.Context_input_get(swigCPtr, this);
        return (cPtr == 0) ? null : new IOData(cPtr, true);
    }

    public ResultMap results() {
        return new ResultMap(NLEProcessorJniJNI.Context_results(swigCPtr, this), false);
    }

    public State getState() {
        // The native integer is mapped through State.swigToEnum, which decides what happens for an
        // unknown value.
        return State.swigToEnum(NLEProcessorJniJNI.Context_getState(swigCPtr, this));
    }

    public Context() {
        this(NLEProcessorJniJNI.new_Context(), true);
    }

}
