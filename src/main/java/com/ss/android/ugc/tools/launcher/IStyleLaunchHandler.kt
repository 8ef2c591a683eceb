/*
 * Offers an optional callback over an AVViewConfig; null means none.
 */
package com.ss.android.ugc.tools.launcher

import com.ss.android.ugc.tools.AVViewConfig

interface IStyleLaunchHandler {
    val viewConfig: ((AVViewConfig) -> Unit)?
}
