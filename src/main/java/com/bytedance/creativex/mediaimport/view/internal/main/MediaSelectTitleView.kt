/*
 * Builds a title bar with a close button for the media-select screen. The constructor lets a
 * caller fill a ViewConfigure; init() then inflates the layout into root, applies the configured
 * background and close icon, and wires the close button. Clicks are pushed into a PublishSubject
 * that callers read through observeCloseEvent(). Subclasses can swap the layout or the individual
 * views by overriding the provide methods. init() must run before anything else touches
 * contentView, because that lateinit field is only set there.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectTitleView
import com.bytedance.creativex.setVisibleOrGone
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class MediaSelectTitleView(
    private val root: ViewGroup,
    private val showCloseView: Boolean = true,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : IMediaSelectTitleView {
    /**
     * A value of 0 in either field means "not set", and the layout's own resource is kept. The
     * builder runs in the init block, so the values are in place before init() reads them.
     */
    protected val viewConfigure = ViewConfigure()

    private lateinit var contentView: ViewGroup

    private val clickSubject = PublishSubject.create<Unit>()

    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    open fun init() {
        initContentView()
        initCloseView()
    }

    private fun initContentView() {
        contentView = provideContentView(root)
        provideTitleContainerView(contentView).also {
            if (viewConfigure.backgroundRes != 0) it.setBackgroundResource(viewConfigure.backgroundRes)
        }
    }

    private fun initCloseView() {
        // A subclass may return null here; then no visibility or click listener is applied. By
        // default this and provideCloseImageView return the same btn_close view.
        provideCloseView(contentView)?.apply {
            setVisibleOrGone(showCloseView)
            setOnClickListener { onCloseClicked() }
        }
        provideCloseImageView(contentView)?.also {
            if (viewConfigure.closeViewIconRes != 0) it.setImageResource(viewConfigure.closeViewIconRes)
        }
    }

    private fun onCloseClicked() {
        clickSubject.onNext(Unit)
    }

    override fun observeCloseEvent(): Observable<Unit> {
        // hide() keeps callers from casting back to the Subject and emitting events themselves.
        return clickSubject.hide()
    }

    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        // With attachToRoot set to true, inflate returns root itself, so contentView ends up being
        // root and not the inflated child.
        return LayoutInflater.from(root.context)
            .inflate(R.layout.tools_media_import_title_view, root, true) as ViewGroup
    }

    protected open fun provideTitleContainerView(content: ViewGroup): ViewGroup {
        return content.findViewById(R.id.title_layout)
    }

    protected open fun provideCloseView(content: ViewGroup): View? {
        return content.findViewById(R.id.btn_close)
    }

    protected open fun provideCloseImageView(content: ViewGroup): ImageView? {
        return content.findViewById(R.id.btn_close)
    }

    open class ViewConfigure(
        var backgroundRes: Int = 0,
        var closeViewIconRes: Int = 0
    )
}
