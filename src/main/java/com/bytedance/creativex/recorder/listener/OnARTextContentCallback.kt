/*
 * Single-method callback that delivers an array of strings.
 */
package com.bytedance.creativex.recorder.listener

interface OnARTextContentCallback {
    fun onResult(result: Array<String>)
}
