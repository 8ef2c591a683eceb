/*
 * Receives a native init return code and two encoder-related integers.
 */
package com.bytedance.creativex.recorder.listener

interface NativeInitListener {
    fun onNativeInitCallBack(ret: Int)

    fun onNativeInitHardEncoderRetCallback(isCPUEncode: Int, encoderProfile: Int)
}
