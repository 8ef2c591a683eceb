/*
 * Wraps a native processor that extends IProcessor and can be overridden from Java. run, cancel,
 * inputType and outputType call the plain native method only when the runtime class is exactly
 * GamePlayProcessor, and the SwigExplicit variant for subclasses. Two pointers are kept, swigCPtr
 * here and the upcast one in IProcessor, each with its own ownership flag; delete frees this one
 * and then calls super.delete. The public constructor builds the native object from an SDKConfig,
 * a tag and a BizDelegateMap, then connects this Java object as director.
 */
package com.bytedance.ies.nle.editor_jni;

public class GamePlayProcessor extends IProcessor {
    private transient long swigCPtr;
    private transient boolean swigCMemOwnDerived;

    protected GamePlayProcessor(long cPtr, boolean cMemoryOwn) {
        // The base class always gets the upcast pointer with ownership true, while
        // swigCMemOwnDerived records the ownership that was actually passed in.
        super(NLEProcessorJniJNI.GamePlayProcessor_SWIGSmartPtrUpcast(cPtr), true);
        swigCMemOwnDerived = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(GamePlayProcessor obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Keeps the derived and base ownership flags in step.
     */
    protected void swigSetCMemOwn(boolean own) {
        swigCMemOwnDerived = own;
        super.swigSetCMemOwn(own);
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwnDerived) {
                swigCMemOwnDerived = false;
                NLEProcessorJniJNI.delete_GamePlayProcessor(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    /**
     * Ownership is dropped before delete, so delete only zeroes both pointers without freeing
     * native memory.
     */
    protected void swigDirectorDisconnect() {
        swigSetCMemOwn(false);
        delete();
    }

    /**
     * Stops Java from freeing the native object and informs native code through change_ownership
     * with false; swigTakeOwnership reverses both steps.
     */
    public void swigReleaseOwnership() {
        swigSetCMemOwn(false);
        NLEProcessorJniJNI.GamePlayProcessor_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigSetCMemOwn(true);
        NLEProcessorJniJNI.GamePlayProcessor_change_ownership(this, swigCPtr, true);
    }

    public void set_uri(URI value) {
        NLEProcessorJniJNI.GamePlayProcessor__uri_set(swigCPtr, this, URI.getCPtr(value), value);
    }

    public URI get_uri() {
        long cPtr = NLEProcessorJniJNI.GamePlayProcessor__uri_get(swigCPtr, this);
        // The URI wrapper does not own its pointer and is valid only as long as this processor's
        // native object.
        return (cPtr == 0) ? null : new URI(cPtr, false);
    }

    public GamePlayProcessor(SDKConfig cfg, String tag, BizDelegateMap delegates) {
        this(NLEProcessorJniJNI.new_GamePlayProcessor(SDKConfig.getCPtr(cfg), cfg, tag, BizDelegateMap.getCPtr(delegates), delegates), true);
        // Connection happens after construction because director_connect needs swigCPtr; the two
        // true flags are passed to native code unchanged.
        NLEProcessorJniJNI.GamePlayProcessor_director_connect(this, swigCPtr, true, true);
    }

    public static String type() {
        return NLEProcessorJniJNI.GamePlayProcessor_type();
    }

    public DataType inputType() {
        // The native integer is mapped with DataType.swigToEnum, which throws on a value no
        // constant carries.
        return DataType.swigToEnum((getClass() == GamePlayProcessor.class) ? NLEProcessorJniJNI.GamePlayProcessor_inputType(swigCPtr, this) : NLEProcessorJniJNI.GamePlayProcessor_inputTypeSwigExplicitGamePlayProcessor(swigCPtr, this));
    }

    public DataType outputType() {
        return DataType.swigToEnum((getClass() == GamePlayProcessor.class) ? NLEProcessorJniJNI.GamePlayProcessor_outputType(swigCPtr, this) : NLEProcessorJniJNI.GamePlayProcessor_outputTypeSwigExplicitGamePlayProcessor(swigCPtr, this));
    }

    public void run(Context ctx, IODataList input, NLEProcessorCallback callback) {
        if (getClass() == GamePlayProcessor.class)
            NLEProcessorJniJNI.GamePlayProcessor_run(swigCPtr, this, Context.getCPtr(ctx), ctx, IODataList.getCPtr(input), input, NLEProcessorCallback.getCPtr(callback), callback);
        else
            NLEProcessorJniJNI.GamePlayProcessor_runSwigExplicitGamePlayProcessor(swigCPtr, this, Context.getCPtr(ctx), ctx, IODataList.getCPtr(input), input, NLEProcessorCallback.getCPtr(callback), callback);
    }

    public void setCurrentTaskId(long value) {
        NLEProcessorJniJNI.GamePlayProcessor_currentTaskId_set(swigCPtr, this, value);
    }

    public long getCurrentTaskId() {
        return NLEProcessorJniJNI.GamePlayProcessor_currentTaskId_get(swigCPtr, this);
    }

    public void cancel() {
        if (getClass() == GamePlayProcessor.class) NLEProcessorJniJNI.GamePlayProcessor_cancel(swigCPtr, this);
        else
            NLEProcessorJniJNI.GamePlayProcessor_cancelSwigExplicitGamePlayProcessor(swigCPtr, this);
    }

}
