package com.ss.android.ugc.aweme.transition

/** The stages of a show or hide animation; fraction runs from 0 to 1 over the range start..end. */
interface TransitionListener {
    fun onShowPre()
    fun onShowing(fraction: Float, start: Int, end: Int)
    fun onShowEnd()
    fun onHidePre()
    fun onHiding(fraction: Float, start: Int, end: Int)
    fun onHideEnd()

    open class DefaultTransitionListener : TransitionListener {
        override fun onShowPre() {}
        override fun onShowing(fraction: Float, start: Int, end: Int) {}
        override fun onShowEnd() {}
        override fun onHidePre() {}
        override fun onHiding(fraction: Float, start: Int, end: Int) {}
        override fun onHideEnd() {}
    }
}
