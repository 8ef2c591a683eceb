/*
 * Wraps a native configuration record through the raw pointer in swigCPtr, and every getter and
 * setter forwards that pointer to a static JNI call on NLEProcessorJniJNI. swigCMemOwn decides
 * whether delete, called directly or from finalize, frees the native record. The flag is cleared
 * before the native free and swigCPtr is zeroed afterward, so a second delete does nothing. After
 * delete, any accessor hands native code a zero pointer.
 */
package com.bytedance.ies.nle.editor_jni;

public class AppConfig {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected AppConfig(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null object, so a missing config reaches native code as a null pointer.
     */
    protected static long getCPtr(AppConfig obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that a finalizer thread and an explicit call cannot both free the same
     * native record.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                NLEProcessorJniJNI.delete_AppConfig(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setAppID(String value) {
        NLEProcessorJniJNI.AppConfig_appID_set(swigCPtr, this, value);
    }

    public String getAppID() {
        return NLEProcessorJniJNI.AppConfig_appID_get(swigCPtr, this);
    }

    public void setAccessKey(String value) {
        NLEProcessorJniJNI.AppConfig_accessKey_set(swigCPtr, this, value);
    }

    public String getAccessKey() {
        return NLEProcessorJniJNI.AppConfig_accessKey_get(swigCPtr, this);
    }

    public void setChannel(String value) {
        NLEProcessorJniJNI.AppConfig_channel_set(swigCPtr, this, value);
    }

    public String getChannel() {
        return NLEProcessorJniJNI.AppConfig_channel_get(swigCPtr, this);
    }

    public void setEffectSdkVersion(String value) {
        NLEProcessorJniJNI.AppConfig_effectSdkVersion_set(swigCPtr, this, value);
    }

    public String getEffectSdkVersion() {
        return NLEProcessorJniJNI.AppConfig_effectSdkVersion_get(swigCPtr, this);
    }

    public void setAppVersion(String value) {
        NLEProcessorJniJNI.AppConfig_appVersion_set(swigCPtr, this, value);
    }

    public String getAppVersion() {
        return NLEProcessorJniJNI.AppConfig_appVersion_get(swigCPtr, this);
    }

    public void setDeviceType(String value) {
        NLEProcessorJniJNI.AppConfig_deviceType_set(swigCPtr, this, value);
    }

    public String getDeviceType() {
        return NLEProcessorJniJNI.AppConfig_deviceType_get(swigCPtr, this);
    }

    public void setDeviceId(String value) {
        NLEProcessorJniJNI.AppConfig_deviceId_set(swigCPtr, this, value);
    }

    public String getDeviceId() {
        return NLEProcessorJniJNI.AppConfig_deviceId_get(swigCPtr, this);
    }

    public void setPlatform(String value) {
        NLEProcessorJniJNI.AppConfig_platform_set(swigCPtr, this, value);
    }

    public String getPlatform() {
        return NLEProcessorJniJNI.AppConfig_platform_get(swigCPtr, this);
    }

    public void setModelApiHost(String value) {
        NLEProcessorJniJNI.AppConfig_modelApiHost_set(swigCPtr, this, value);
    }

    public String getModelApiHost() {
        return NLEProcessorJniJNI.AppConfig_modelApiHost_get(swigCPtr, this);
    }

    public void setWorkspace(String value) {
        NLEProcessorJniJNI.AppConfig_workspace_set(swigCPtr, this, value);
    }

    public String getWorkspace() {
        return NLEProcessorJniJNI.AppConfig_workspace_get(swigCPtr, this);
    }

    /**
     * Passes the map's raw pointer along with the map object itself; a null map becomes pointer 0.
     */
    public void setExtra(UnorderedMapStrStr value) {
        NLEProcessorJniJNI.AppConfig_extra_set(swigCPtr, this, UnorderedMapStrStr.getCPtr(value), value);
    }

    /**
     * The wrapper is built with ownership false, so deleting or finalizing it never frees the map,
     * which stays tied to this config; a zero pointer yields null.
     */
    public UnorderedMapStrStr getExtra() {
        long cPtr = NLEProcessorJniJNI.AppConfig_extra_get(swigCPtr, this);
        return (cPtr == 0) ? null : new UnorderedMapStrStr(cPtr, false);
    }

    /**
     * Allocates a fresh native record and owns it, so this object's delete or finalize releases
     * it.
     */
    public AppConfig() {
        this(NLEProcessorJniJNI.new_AppConfig(), true);
    }

}
