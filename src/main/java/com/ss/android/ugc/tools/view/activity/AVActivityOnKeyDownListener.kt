package com.ss.android.ugc.tools.view.activity

import android.view.KeyEvent

interface AVActivityOnKeyDownListener {
    /** True consumes the key. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
