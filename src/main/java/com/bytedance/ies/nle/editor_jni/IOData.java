/*
 * Holds one unit of processor data natively: a DataType tag, an isVector flag and an Any payload.
 * It also offers error and null checks and conversions to a string list or a ProcessorError. Every
 * accessor forwards swigCPtr to NLEProcessorJniJNI. The public constructor creates and owns the
 * native object.
 */
package com.bytedance.ies.nle.editor_jni;

public class IOData {
    private transient long swigCPtr;
    private transient boolean swigCMemOwn;

    protected IOData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IOData obj) {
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
                NLEProcessorJniJNI.delete_IOData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public IOData() {
        this(NLEProcessorJniJNI.new_IOData(), true);
    }

    public void setType(DataType value) {
        // Sends the enum's swigValue rather than its ordinal; getType maps back with
        // DataType.swigToEnum.
        NLEProcessorJniJNI.IOData_type_set(swigCPtr, this, value.swigValue());
    }

    public DataType getType() {
        return DataType.swigToEnum(NLEProcessorJniJNI.IOData_type_get(swigCPtr, this));
    }

    public void setIsVector(boolean value) {
        NLEProcessorJniJNI.IOData_isVector_set(swigCPtr, this, value);
    }

    public boolean getIsVector() {
        return NLEProcessorJniJNI.IOData_isVector_get(swigCPtr, this);
    }

    public void setData(Any value) {
        NLEProcessorJniJNI.IOData_data_set(swigCPtr, this, Any.getCPtr(value), value);
    }

    public Any getData() {
        long cPtr = NLEProcessorJniJNI.IOData_data_get(swigCPtr, this);
        // The wrapper does not own the payload; it points into this IOData and becomes invalid
        // once this object is deleted.
        return (cPtr == 0) ? null : new Any(cPtr, false);
    }

    public boolean isError() {
        return NLEProcessorJniJNI.IOData_isError(swigCPtr, this);
    }

    public VecString asStringList() {
        // The returned VecString owns its native list, so it can outlive this IOData.
        return new VecString(NLEProcessorJniJNI.IOData_asStringList(swigCPtr, this), true);
    }

    public ProcessorError asError() {
        long cPtr = NLEProcessorJniJNI.IOData_asError(swigCPtr, this);
        // A zero pointer gives null rather than a wrapper; a non-zero result is owned by the
        // returned ProcessorError.
        return (cPtr == 0) ? null : new ProcessorError(cPtr, true);
    }

    public boolean isNull() {
        return NLEProcessorJniJNI.IOData_isNull(swigCPtr, this);
    }

}
