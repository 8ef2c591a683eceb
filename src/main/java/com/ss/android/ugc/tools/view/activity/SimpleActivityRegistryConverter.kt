package com.ss.android.ugc.tools.view.activity

import android.app.Activity

/** The activity itself when it is a registry, else none. */
class SimpleActivityRegistryConverter {
    fun convert(activity: Activity): AVListenableActivityRegistry? = activity as? AVListenableActivityRegistry
}
