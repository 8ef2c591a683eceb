/*
 * Single-method callback that delivers one integer count.
 */
package com.bytedance.creativex.recorder.listener

interface OnARTextCountCallback {
    fun onResult(count: Int)
}
