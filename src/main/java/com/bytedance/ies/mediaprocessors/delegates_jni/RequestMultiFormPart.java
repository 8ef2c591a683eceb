/*
 * Wraps a native multipart form entry with a path, a filename and a field name, each read and
 * written by a JNI call on the native pointer. An ownership flag decides whether delete and the
 * finalizer free the native object.
 */
package com.bytedance.ies.mediaprocessors.delegates_jni;

public class RequestMultiFormPart {
    private transient long swigCPtr;
    private transient boolean swigCMemOwn;

    public RequestMultiFormPart(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Gives 0 for a null wrapper, so a missing part reaches native code as a zero pointer.
     */
    public static long getCPtr(RequestMultiFormPart obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public void swigSetCMemOwn(boolean own) {
        this.swigCMemOwn = own;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * The flag is cleared before the native free and the pointer is zeroed afterwards, so a second
     * call, such as the finalizer after an explicit delete, does nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                MediaDelegatesJNI.delete_RequestMultiFormPart(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setPath(String value) {
        MediaDelegatesJNI.RequestMultiFormPart_path_set(this.swigCPtr, this, value);
    }

    public String getPath() {
        return MediaDelegatesJNI.RequestMultiFormPart_path_get(this.swigCPtr, this);
    }

    public void setFilename(String value) {
        MediaDelegatesJNI.RequestMultiFormPart_filename_set(this.swigCPtr, this, value);
    }

    public String getFilename() {
        return MediaDelegatesJNI.RequestMultiFormPart_filename_get(this.swigCPtr, this);
    }

    public void setFieldName(String value) {
        MediaDelegatesJNI.RequestMultiFormPart_fieldName_set(this.swigCPtr, this, value);
    }

    public String getFieldName() {
        return MediaDelegatesJNI.RequestMultiFormPart_fieldName_get(this.swigCPtr, this);
    }

    /**
     * Allocates a new native part and takes ownership of it.
     */
    public RequestMultiFormPart() {
        this(MediaDelegatesJNI.new_RequestMultiFormPart(), true);
    }
}
