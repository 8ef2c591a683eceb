/*
 * Holds the application Context in a static lateinit field, so init must run before any read.
 */
package com.ss.ugc.android.editor.track

import android.content.Context

class TrackSdk {

    companion object {

        lateinit var application: Context

        @JvmStatic
        fun init(application: Context) {
            TrackSdk.application = application
        }
    }
}
