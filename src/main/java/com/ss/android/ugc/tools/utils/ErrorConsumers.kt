@file:JvmName("ErrorConsumers")

package com.ss.android.ugc.tools.utils

import com.ss.android.ugc.tools.CukaieManifest
import io.reactivex.functions.Consumer

/** Prints a stream's error in debug builds and drops it otherwise. */
val ONLY_DEBUG_ERROR_CONSUMER: Consumer<Throwable> = Consumer {
    if (CukaieManifest.getDebug()) android.util.Log.w("Cukaie", it)
}
