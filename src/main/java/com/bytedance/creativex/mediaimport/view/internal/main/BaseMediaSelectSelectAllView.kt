/*
 * Drives a select-all / clear-all button for a media picker. It finds the button in the root view,
 * styles its text from a ViewConfigure, and sends clicks to the optional view model as coroutine
 * flows launched in its own main-thread scope. The view model's LiveData streams set the button's
 * visibility and decide whether the next click selects or clears. ON_DESTROY of the lifecycle
 * owner cancels the scope. init() must be called after construction, because the lateinit views
 * and the observers are only set up there.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.creativex.setVisibleOrGone
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectAllViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectSelectAllView
import com.bytedance.creativex.mediaimport.view.internal.SelectAllEvent
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn

abstract class BaseMediaSelectSelectAllView<DATA, FOLDER>(
    private val lifecycleOwner: LifecycleOwner,
    protected val root: ViewGroup,
    protected val selectAllViewModel: IMediaSelectAllViewModel?,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : IMediaSelectSelectAllView, LifecycleObserver, CoroutineScope by MainScope() {

    /**
     * Holds the resources for the two button modes; updateSelectAllTextView picks one from each
     * pair according to the availability flag.
     */
    open class ViewConfigure(
        var selectAllTextColorRes: Int = R.color.tools_tPrimary2_dark,
        var clearAllTextColorRes: Int = R.color.tools_white,
        @StringRes
        var selectAllTextRes: Int = R.string.tools_media_select_all,
        @StringRes
        var clearAllTextRes: Int = R.string.tools_media_clear_all,
        @DrawableRes
        var selectAllBackgroundRes: Int = R.drawable.tools_media_import_bg_select_all_select,
        @DrawableRes
        var clearAllBackgroundRes: Int = R.drawable.tools_media_import_bg_select_all_cancel,
        var cancelSelectAllTrigger: () -> Unit
    )

    /**
     * Keeps the last select-all job so that repeated clicks are ignored while it runs and so that
     * cancelSelectAllTrigger can stop it.
     */
    private var currentSelectAllJob: Job? = null

    /**
     * Starts from the defaults. Its trigger cancels the running select-all job, and the
     * constructor's builder may overwrite any field, including that trigger.
     */
    protected val viewConfigure = ViewConfigure {
        //取消全选的监听事件
        currentSelectAllJob?.cancel()
    }

    protected lateinit var selectAllView: View

    protected lateinit var selectAllTextView: TextView

    /**
     * True means a click selects all and false means it clears; it starts as true to match the
     * initial text styling.
     */
    private var isSelectAllAvailable = true

    protected abstract fun categoricalListInFolder(folder: FOLDER, category: LocalMediaCategory.Type): List<DATA>?

    init {
        // Runs after viewConfigure exists, because property initializers and init blocks execute
        // in declaration order.
        viewConfigureBuilder?.apply {
            invoke(viewConfigure)
        }
    }

    open fun init() {
        // Both views must be assigned before initObserver, because the observers write to these
        // lateinit fields and would otherwise throw.
        initSelectAllView()
        initSelectAllTextView()
        initObserver()
    }

    private fun initObserver() {
        selectAllViewModel?.let { viewModel ->
            viewModel.selectAllSupportedChanged.observe(lifecycleOwner) {
                selectAllView.setVisibleOrGone(it)
            }
            viewModel.selectAllAvailableChanged.observe(lifecycleOwner) { isAvailable ->
                isSelectAllAvailable = isAvailable
                updateSelectAllTextView(isAvailable)
            }
        }

        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun initSelectAllView() {
        selectAllView = provideSelectAllView(root).apply {
            setOnClickListener {
                if (isSelectAllAvailable) {
                    handleSelectAllClick()
                } else {
                    handleClearSelectClick()
                }
            }
        }
    }

    private fun handleSelectAllClick() {
        // Drops clicks while an earlier select-all flow is still active; with no view model, the
        // job becomes null.
        if (currentSelectAllJob?.isActive == true) return
        currentSelectAllJob = selectAllViewModel?.selectAll()?.launchIn(this)
    }

    private fun handleClearSelectClick() {
        // This job is not tracked, so it is neither deduplicated nor stopped by the trigger, only
        // by cancelling the scope.
        selectAllViewModel?.cancelAll()?.launchIn(this)
    }

    private fun initSelectAllTextView() {
        selectAllTextView = provideSelectAllTextView(root)
        updateSelectAllTextView(true)
    }

    protected open fun updateSelectAllTextView(isSelectAllAvailable: Boolean) {
        selectAllTextView.apply {
            setBackgroundResource(
                if (isSelectAllAvailable) viewConfigure.selectAllBackgroundRes else viewConfigure.clearAllBackgroundRes
            )
            setTextColor(
                ContextCompat.getColor(
                    root.context,
                    if (isSelectAllAvailable) viewConfigure.selectAllTextColorRes else viewConfigure.clearAllTextColorRes
                )
            )
            setText(
                if (isSelectAllAvailable) viewConfigure.selectAllTextRes else viewConfigure.clearAllTextRes
            )
        }
    }

    override fun observeSelectAllEvent(): Observable<SelectAllEvent> {
        // With no view model, subscribers get a stream that completes at once without events.
        return selectAllViewModel?.observeSelectAllEvent() ?: Observable.empty()
    }

    /**
     * By default both providers look up the same id, so the clickable view and the styled text
     * view are one widget unless a subclass overrides either provider.
     */
    protected open fun provideSelectAllView(content: ViewGroup): View {
        return content.findViewById(R.id.btn_select_all)
    }

    protected open fun provideSelectAllTextView(content: ViewGroup): TextView {
        return content.findViewById(R.id.btn_select_all)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels the MainScope, which stops every flow started by the click handlers.
        cancel()
    }
}
