/*
 * Wraps a native 3D video processor as an IProcessor, holding the native pointer and a flag that
 * decides whether delete frees it. The public constructor creates the native object and passes the
 * upcast pointer to the base class. It then connects this Java object as a director, so native
 * calls can reach Java overrides. run, cancel, inputType and outputType pick a native entry point
 * by whether the runtime class is exactly this class. delete releases this class's handle first,
 * then lets the base class release its own.
 */
package com.bytedance.ies.nle.editor_jni;

public class ThreeDVideoProcessor extends IProcessor {
    private transient long swigCPtr;
    private transient boolean swigCMemOwnDerived;

    protected ThreeDVideoProcessor(long cPtr, boolean cMemoryOwn) {
        // The base class always receives the upcast pointer with ownership true, while this
        // class's own flag follows cMemoryOwn.
        super(NLEProcessorJniJNI.ThreeDVideoProcessor_SWIGSmartPtrUpcast(cPtr), true);
        this.swigCMemOwnDerived = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ThreeDVideoProcessor obj) {
        // A null wrapper maps to 0 so the native side receives a null pointer.
        return obj == null ? 0 : obj.swigCPtr;
    }

    protected void swigSetCMemOwn(boolean own) {
        // Keeps the derived and base ownership flags in step so both delete paths agree.
        this.swigCMemOwnDerived = own;
        super.swigSetCMemOwn(own);
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        // The pointer is zeroed after the first call, so a later call, such as finalize after an
        // explicit delete, never frees the native object twice.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwnDerived) {
                this.swigCMemOwnDerived = false;
                NLEProcessorJniJNI.delete_ThreeDVideoProcessor(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

        // The base delete runs even when this pointer is already zero, so it can clear its own
        // handle.
        super.delete();
    }

    protected void swigDirectorDisconnect() {
        // Ownership is dropped first, so the delete below only clears pointers and does not free
        // the native object.
        this.swigSetCMemOwn(false);
        this.delete();
    }

    public void swigReleaseOwnership() {
        this.swigSetCMemOwn(false);
        NLEProcessorJniJNI.ThreeDVideoProcessor_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership() {
        this.swigSetCMemOwn(true);
        NLEProcessorJniJNI.ThreeDVideoProcessor_change_ownership(this, this.swigCPtr, true);
    }

    public void set_uri(URI value) {
        NLEProcessorJniJNI.ThreeDVideoProcessor__uri_set(this.swigCPtr, this, URI.getCPtr(value), value);
    }

    public URI get_uri() {
        long cPtr = NLEProcessorJniJNI.ThreeDVideoProcessor__uri_get(this.swigCPtr, this);
        // The returned URI wrapper does not own its pointer, so deleting it leaves the native
        // value alone; a zero pointer gives null.
        return cPtr == 0L ? null : new URI(cPtr, false);
    }

    public void set_conf(SDKConfig value) {
        NLEProcessorJniJNI.ThreeDVideoProcessor__conf_set(this.swigCPtr, this, SDKConfig.getCPtr(value), value);
    }

    public SDKConfig get_conf() {
        long cPtr = NLEProcessorJniJNI.ThreeDVideoProcessor__conf_get(this.swigCPtr, this);
        // Unlike get_uri, this wrapper is created as owner and frees its native value when
        // deleted.
        return cPtr == 0L ? null : new SDKConfig(cPtr, true);
    }

    public ThreeDVideoProcessor(SDKConfig conf, String name, BizDelegateMap bizDelegateMap) {
        this(NLEProcessorJniJNI.new_ThreeDVideoProcessor(SDKConfig.getCPtr(conf), conf, name, BizDelegateMap.getCPtr(bizDelegateMap), bizDelegateMap), true);
        // Connecting after construction lets native virtual calls be routed back to this Java
        // object or its subclass.
        NLEProcessorJniJNI.ThreeDVideoProcessor_director_connect(this, this.swigCPtr, true, true);
    }

    public static String type() {
        return NLEProcessorJniJNI.ThreeDVideoProcessor_type();
    }

    public DataType inputType() {
        // Exact instances use normal native dispatch; subclasses call the explicit base
        // implementation, so super.inputType() from an override does not loop back into that
        // override.
        return DataType.swigToEnum(this.getClass() == ThreeDVideoProcessor.class ? NLEProcessorJniJNI.ThreeDVideoProcessor_inputType(this.swigCPtr, this) : NLEProcessorJniJNI.ThreeDVideoProcessor_inputTypeSwigExplicitThreeDVideoProcessor(this.swigCPtr, this));
    }

    public DataType outputType() {
        return DataType.swigToEnum(this.getClass() == ThreeDVideoProcessor.class ? NLEProcessorJniJNI.ThreeDVideoProcessor_outputType(this.swigCPtr, this) : NLEProcessorJniJNI.ThreeDVideoProcessor_outputTypeSwigExplicitThreeDVideoProcessor(this.swigCPtr, this));
    }

    public void run(Context ctx, IODataList data, NLEProcessorCallback cb) {
        if (this.getClass() == ThreeDVideoProcessor.class) {
            NLEProcessorJniJNI.ThreeDVideoProcessor_run(this.swigCPtr, this, Context.getCPtr(ctx), ctx, IODataList.getCPtr(data), data, NLEProcessorCallback.getCPtr(cb), cb);
        } else {
            NLEProcessorJniJNI.ThreeDVideoProcessor_runSwigExplicitThreeDVideoProcessor(this.swigCPtr, this, Context.getCPtr(ctx), ctx, IODataList.getCPtr(data), data, NLEProcessorCallback.getCPtr(cb), cb);
        }

    }

    public void cancel() {
        if (this.getClass() == ThreeDVideoProcessor.class) {
            NLEProcessorJniJNI.ThreeDVideoProcessor_cancel(this.swigCPtr, this);
        } else {
            NLEProcessorJniJNI.ThreeDVideoProcessor_cancelSwigExplicitThreeDVideoProcessor(this.swigCPtr, this);
        }

    }
}
