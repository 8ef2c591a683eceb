package com.ss.ugc.android.editor.core.listener

import androidx.annotation.StringRes

/**
 * A step's message as JSON (GsonUtil.toJson) for done(msg): the string resource that names it.
 */
data class ActionMsg(@StringRes val nameId: Int)
