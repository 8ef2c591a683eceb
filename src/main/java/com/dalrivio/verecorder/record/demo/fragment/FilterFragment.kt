/*
 * Filter panel. It loads the filter list from ResManager, shows it horizontally, and writes the
 * chosen filter and its strength into PreviewViewModel events. The strength bar is visible only
 * while a filter is selected. The bar starts from the view model's last strength value, so
 * reopening the panel restores it. The start and OK buttons set panelCloseEvent to false or true,
 * and start also posts on LiveDataBus.
 */
package com.dalrivio.verecorder.record.demo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrivio.verecorder.R
import com.dalrivio.verecorder.record.LiveDataBus
import com.dalrivio.verecorder.record.demo.PreviewViewModel
import com.dalrivio.verecorder.record.demo.adapter.FilterAdapter
import com.dalrivio.verecorder.record.demo.getPreviewViewModel
import com.dalrivio.verecorder.record.demo.struct.RecordMode
import com.dalrivio.verecorder.record.view.ProgressBar
import com.volcengine.ck.res.ResManager

/**
 * 滤镜调节页面
 */
class FilterFragment : Fragment() {

    /**
     * Fetched for the hosting activity in onCreate. initView reads it, so it must be set before
     * the view is built.
     */
    internal lateinit var previewViewModel: PreviewViewModel
    private lateinit var recyclerView: RecyclerView
    internal lateinit var pbContainer: View
    private lateinit var pbView: ProgressBar
    private lateinit var bottomStart: View

    /**
     * Assigned only inside the getFilterList callback. Reading it before that callback runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var filterAdapter: FilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewViewModel = getPreviewViewModel(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.recorder_fragment_filter, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView has to run first because it assigns pbContainer and pbView, which the
        // visibility check and the select action use.
        initView(view)
        initObserver()
        // 未选中滤镜时隐藏进度条
        pbContainer.visibility =
            if (previewViewModel.filterSelectedEvent.value == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        // A new FilterAdapter is built each time this callback runs, replacing any earlier one on
        // the RecyclerView.
        ResManager.filterFetcher.getFilterList({
            filterAdapter = FilterAdapter()
            filterAdapter.setDataList(it)
            filterAdapter.setAdapterFilterSelectAction { file, pos ->
                previewViewModel.filterSelectedEvent.value = file
                // The bar's current progress is re-sent with every selection, so the newly chosen
                // filter gets the strength already shown.
                previewViewModel.filterValueChangedEvent.value = pbView.progress
                // A null file clears the selected filter in the view model and hides the bar
                // again.
                pbContainer.visibility = if (file == null) View.INVISIBLE else View.VISIBLE
                filterAdapter.setItem(pos)
            }
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = filterAdapter
            // Called with position 0 once the adapter is attached. This is the same call the
            // select action makes with the tapped position.
            filterAdapter.setItem(0)
        })
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.filter_list)
        pbContainer = view.findViewById(R.id.progress_container)
        pbView = view.findViewById(R.id.filter_pb)
        // Restores the last emitted strength. It falls back to 0 when filterValueChangedEvent has
        // no value yet.
        pbView.progress = previewViewModel.filterValueChangedEvent.value ?: 0F
        // Every progress change is written straight to the view model, so the strength updates
        // while the bar is dragged.
        pbView.setOnProgressChangedListener { _, progress, _, _ ->
            previewViewModel.filterValueChangedEvent.value = progress
        }
        bottomStart = view.findViewById<View>(R.id.bottom_start)
        // Sets panelCloseEvent to false and posts "start" under the "start" key, rather than
        // closing the panel with true as OK does.
        bottomStart.setOnClickListener {
            previewViewModel.panelCloseEvent.value = false
            LiveDataBus.getInstance().with("start", String::class.java).postValue("start")
        }

        view.findViewById<View>(R.id.iv_ok).setOnClickListener {
            previewViewModel.panelCloseEvent.value = true
        }
    }

    private fun initObserver() {
        previewViewModel.recordMode.observe(viewLifecycleOwner) {
            // Compares by identity. Any mode other than VIDEO or PIC leaves the button background
            // unchanged.
            if (it === RecordMode.VIDEO) {
                bottomStart.setBackgroundResource(R.drawable.bt_video_selector)
            } else if (it === RecordMode.PIC) {
                bottomStart.setBackgroundResource(R.drawable.bt_pic_selector)
            }
        }
    }
}
