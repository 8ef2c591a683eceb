package com.volcengine.ckbase.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a layout with this group as parent, without attaching it. */
fun ViewGroup.inflate(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)
