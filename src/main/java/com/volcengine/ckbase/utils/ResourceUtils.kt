/*
 * Looks up string resources through AppSingleton's bound Context, so binding must happen first.
 */
package com.volcengine.ckbase.utils

import com.volcengine.ckbase.singleton.AppSingleton

object ResourceUtils {

    fun getString(id: Int): String {
        return AppSingleton.instance.getString(id)
    }

}
