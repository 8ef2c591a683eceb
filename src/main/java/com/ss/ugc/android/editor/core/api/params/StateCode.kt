package com.ss.ugc.android.editor.core.api.params

/**
 * The outcome of an edit that can be refused.
 */
enum class StateCode {
    SUCCESS,
    FAIL_NO_SELECTION,
    FAIL_TOO_SHORT,
    FAIL_IMAGE
}
