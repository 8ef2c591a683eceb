package com.ss.ugc.android.editor.base.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment showing the layout of getContentView; pop() closes it. Messages left on [handler]
 * are dropped when it is destroyed.
 */
abstract class BaseFragment : Fragment() {

    val handler = Handler(Looper.getMainLooper())

    abstract fun getContentView(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentView(), container, false)

    open fun pop() {
        FragmentHelper().closeFragment(this)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
