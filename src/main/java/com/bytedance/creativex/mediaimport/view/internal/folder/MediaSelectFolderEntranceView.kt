/*
 * Builds the clickable entrance that opens and closes the folder list, showing a title and a
 * rotating arrow. Nothing is created until init() runs once: it inflates the entrance into root,
 * finds the title and arrow, wraps folderListContentView in a transition view and starts it
 * hidden. A click toggles folderVisible, which drives the transition and rotates the arrow. Click
 * and show/hide events are relayed through two subjects that callers observe. ViewConfigure,
 * filled by the optional builder at construction, can pin the title text, recolour it and swap the
 * arrow drawable.
 */
package com.bytedance.creativex.mediaimport.view.internal.folder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectFolderEntranceView
import com.bytedance.creativex.mediaimport.view.internal.main.MediaViewTransition
import com.ss.android.ugc.tools.view.base.BaseTransitionView
import com.ss.android.ugc.tools.view.base.ITransitionView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

open class MediaSelectFolderEntranceView(
    private val root: ViewGroup,
    private val folderListContentView: View,
    private val enableFolderList: Boolean = true,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : IMediaSelectFolderEntranceView {

    protected val viewConfigure: ViewConfigure = ViewConfigure()
    /**
     * Guards the one-time setup in init(). It also lets folderVisible report false before any
     * views exist.
     */
    private var init = false
    private lateinit var contentView: ViewGroup
    private lateinit var entranceTextView: TextView
    private var arrowView: View? = null
    private lateinit var transitionView: ITransitionView
    /**
     * Re-emits the transition view's own show/hide events, so observers see actual transitions and
     * not only clicks.
     */
    private val showHideSubject = PublishSubject.create<Boolean>()
    /**
     * Emits the visibility that the list had just before each click.
     */
    private val clickSubject = PublishSubject.create<Boolean>()
    private val disposable = CompositeDisposable()

    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    override var folderVisible: Boolean
        get() {
            return if (!init) {
                false
            } else {
                transitionView.showing
            }
        }
        set(value) {
            if (value) {
                transitionView.show()
            } else {
                transitionView.hide()
            }
            animateArrowView(value)
        }

    fun init() {
        if (!init) {
            initTransitionOnFirstShow()
            init = true
        }
    }

    /**
     * The content view must be created first, because the title, arrow and transition views are
     * all looked up or built from it.
     */
    private fun initTransitionOnFirstShow() {
        initContentView()
        initTitleTextView(contentView)
        initArrowView(contentView)
        initTransitionView(contentView)
        transitionView.hideQuietly()
    }

    private fun initContentView() {
        contentView = provideContentView(root).also {
            it.setOnClickListener {
                onEntranceClick()
            }
            root.addView(it)
        }
    }

    /**
     * Clicks arrive only after init(), since the clickable content view is created there. For
     * example, if the list is hidden, false is emitted and the list is then shown.
     */
    private fun onEntranceClick() {
        if (!enableFolderList) {
            return
        }
        val preValue = init && folderVisible
        clickSubject.onNext(preValue)
        folderVisible = !preValue
    }


    private fun initTitleTextView(contentView: ViewGroup) {
        entranceTextView = provideEntranceTextView(contentView).also {
            // A sticky text is set once here, and updateEntranceText never replaces it afterwards.
            if (viewConfigure.stickyEntranceText != null) {
                it.text = viewConfigure.stickyEntranceText
            }
            // Zero means no colour was configured. Any other value is treated as a colour resource
            // id.
            if (viewConfigure.entranceTextViewColor != 0) {
                it.setTextColor(ContextCompat.getColor(it.context, viewConfigure.entranceTextViewColor))
            }
        }
    }

    private fun initArrowView(contentView: ViewGroup) {
        arrowView = provideEntranceArrowView(contentView)?.also {
            // With the folder list disabled, the arrow is hidden and clicks are ignored.
            if (!enableFolderList) {
                it.visibility = View.GONE
            }
            if (viewConfigure.arrowDrawableRes != 0) {
                it.setImageResource(viewConfigure.arrowDrawableRes)
            }
        }
    }

    private fun initTransitionView(contentView: ViewGroup) {
        transitionView = provideTransitionView(contentView).also {
            // The subscription is kept in disposable together with the transition view it belongs
            // to.
            it.observeShowHide().subscribe {
                onShowHideChanged(it)
            }.addTo(disposable)
        }
    }

    private fun onShowHideChanged(showHide: Boolean) {
        showHideSubject.onNext(showHide)
    }

    protected open fun animateArrowView(targetVisibility: Boolean) {
        arrowView?.run {
            // Rotation is absolute, 180° when the list is shown and 0° when hidden, so repeated
            // calls with the same value do not add up. The 300 ms matches the list's transition
            // duration.
            animate().rotation(if (!targetVisibility) 0F else 180F).setDuration(300).start()
        }
    }

    protected open fun provideContentView(root: ViewGroup): ViewGroup {
        // Inflated without attaching because initContentView adds it to root itself.
        return LayoutInflater.from(root.context).inflate(
                R.layout.tools_media_import_folder_entrance_view, root, false
        ) as ViewGroup
    }

    protected open fun provideEntranceArrowView(content: ViewGroup): ImageView? {
        return content.findViewById(R.id.iv_entrance_arrow)
    }

    protected open fun provideTransitionView(content: ViewGroup): ITransitionView {
        // The folder list is both the view being shown and the view being animated, with 300 ms
        // eased transitions in each direction.
        return BaseTransitionView(folderListContentView, transView = folderListContentView) { target ->
            MediaViewTransition(target,
                    startTransitionInterpolator = AccelerateDecelerateInterpolator(),
                    endTransitionInterpolator = AccelerateDecelerateInterpolator(),
                    startTransitionDuration = 300,
                    endTransitionDuration = 300)
        }
    }

    protected open fun provideEntranceTextView(contentView: ViewGroup): TextView {
        return contentView.findViewById(R.id.tv_folder_entrance)
    }

    override fun updateEntranceText(text: String) {
        if (viewConfigure.stickyEntranceText == null) {
            entranceTextView.text = text
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so callers cannot push values into it.
     */
    override fun observeClick(): Observable<Boolean> = clickSubject.hide()

    override fun observeShowHide(): Observable<Boolean> = showHideSubject.hide()

    /**
     * Zero and null mean "keep the layout's default" for each setting.
     */
    open class ViewConfigure(
        var stickyEntranceText: String? = null,
        var entranceTextViewColor: Int = 0,
        var arrowDrawableRes: Int = 0
    )

}
