/*
 * Looks up the preview view model scoped to the hosting activity, so callers using that activity
 * share one instance.
 */
@file:JvmName("PreviewEffectViewModelKt")

package com.dalrivio.verecorder.record.demo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The cast throws ClassCastException when the context is not a FragmentActivity.
 */
fun getPreviewEffectViewModel(context: Context): PreviewEffectViewModel =
    ViewModelProvider(context as FragmentActivity)[PreviewEffectViewModel::class.java]
