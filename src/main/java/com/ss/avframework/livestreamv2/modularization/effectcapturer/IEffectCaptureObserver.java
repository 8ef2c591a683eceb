/*
 * Callback contract for capture events and errors. CodeType names each event with a numeric key
 * and a display name.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

public interface IEffectCaptureObserver {


    /**
     * Event kinds use keys 0 to 7, and error kinds use negative keys: -1 for capture errors and -2
     * for effect errors.
     */
    enum CodeType {
        kEventVideoCaptureStarting(0, "kEventVideoCaptureStarting"),
        kEventVideoCaptureStarted(1, "kEventVideoCaptureStarted"),

        kEventVideoCaptureStopping(2, "kEventVideoCaptureStopping"),

        kEventVideoCaptureStopped(3, "kEventVideoCaptureStopped"),
        kEventVideoCaptureFirstFrame(4, "kEventVideoCaptureFirstFrame"),
        kEventVideoFirstRender(5, "kEventVideoFirstRender"),
        kEventVideoSwitchCapture(6, "kEventVideoSwitchCapture"),
        kEventAudioFirstRender(7, "kEventAudioFirstRender"),

        kEventVideoCaptureError(-1, "kEventVideoCaptureError"),
        kEventVideoEffectError(-2, "kEventVideoEffectError");


        private int mKey;
        private String mName;

        CodeType(int key, String name) {
            mKey = key;
            mName = name;
        }


        /**
         * Produces text such as CodeType{mKey=1, mName='kEventVideoCaptureStarted'}, which
         * EffectCapturerObserver puts into its log lines.
         */
        @Override
        public String toString() {
            return "CodeType{" +
                    "mKey=" + mKey +
                    ", mName='" + mName + '\'' +
                    '}';
        }
    }

    /**
     * 错误回调
     */
    void onEffectCaptureError(IEffectCapturer capture, CodeType codeType, int code1, int code2, Exception e);

    /***
     * 信息回调
     */
    void onEffectCaptureInfo(IEffectCapturer capture, CodeType codeType, int code1, int code2, String msg);


}
