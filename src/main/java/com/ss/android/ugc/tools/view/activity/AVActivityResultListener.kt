/*
 * Receives an activity's result, with its request and result codes and intent.
 */
package com.ss.android.ugc.tools.view.activity

import android.content.Intent

interface AVActivityResultListener {
    /** True consumes the result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
