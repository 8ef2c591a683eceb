/*
 * Holds one process-wide Context set by bindInstance; reading instance before that call throws
 * UninitializedPropertyAccessException.
 */
package com.volcengine.ckbase.singleton

import android.content.Context

/**
 * Appcontext
 */
object AppSingleton {

    @Volatile
    lateinit var instance: Context

    /**
     * application
     * @param context  application
     */
    fun bindInstance(context: Context) {
        AppSingleton.instance = context
    }

}
