/*
 * Module-wide helpers: app resources, read from CukaieManifest's context on each access, and an
 * all-zero media range.
 */
package com.bytedance.creativex.mediaimport.repository.api

import android.content.res.Resources

import com.ss.android.ugc.tools.CukaieManifest

internal val resources: Resources get() = CukaieManifest.getAppContext().resources

val EMPTY_RANGE = MediaRange(0, 0)
