/*
 * Shows the selected track's slots whose "isAutoSubtitle" extra is "1" as a scrolling list. From
 * this list the user can seek the player, edit text and delete one or many subtitles. After each
 * change, getBatchEditBeanList rebuilds the rows from the track and also pushes the row count into
 * the view model, which updates the header. Player position events scroll the list to the matching
 * subtitle. Dragging the list pauses playback and keeps the first fully visible row selected
 * through a handler loop.
 */
package com.volcengine.ck.editor.subtitle.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.api.ITrackService
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ck.editor.subtitle.SubTitleViewModel
import com.volcengine.ck.editor.subtitle.ext.SafeHandler

class BatchEditFragment : Fragment() {

    /**
     * The view model comes from the activity-scoped provider, so it is shared with other panels of
     * the same activity. Being lazy, it must first be read while the fragment is attached, because
     * requireActivity throws otherwise.
     */
    private val viewModel: SubTitleViewModel by lazy {
        EditViewModelFactory.viewModelProvider(requireActivity()).get(SubTitleViewModel::class.java)
    }
    private val batchEditAdapter = BatchEditAdapter()
    private lateinit var subTitleCountView: TextView
    private lateinit var batchEditTopDeleteView: TextView
    private lateinit var batchEditDeleteSubtitle: TextView
    private lateinit var batchEditBottomContainer: View
    private lateinit var safeHandler: SafeHandler
    private lateinit var contentRecyclerView: RecyclerView
    private lateinit var batchEditLayoutManager: LinearLayoutManager
    private lateinit var playerPosition: LiveData<Long>
    private lateinit var stickerUI: StickerUIViewModel
    /**
     * With no track service, multiTrackController stays null and the slot selection in
     * itemSelectedListener is skipped.
     */
    private var trackService: ITrackService? = CKServiceProvider.trackService
    val multiTrackController by lazy {
        trackService?.getMultiTrackController()
    }
    /**
     * Run when a row's edit is reported as being at the bottom of the list; while null, that tap
     * does nothing.
     */
    var editTextAction: (() -> Unit)? = null
    /**
     * List index last scrolled to by scrollToItem; starting at -1 makes the first call scroll even
     * when the target is index 0.
     */
    var curPlayPosition: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before the view exists, because the scroll listener and ScrollSyncRunnable
        // post to it.
        safeHandler = SafeHandler(this)
        stickerUI = StickerUIViewModel.get(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.editor_component_recognize_batch_edit,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subTitleCountView = view.findViewById(R.id.subtitle_count)
        batchEditTopDeleteView = view.findViewById(R.id.subtitle_delete)
        batchEditDeleteSubtitle = view.findViewById(R.id.batch_edit_delete_subtitle)
        batchEditBottomContainer = view.findViewById(R.id.batch_edit_bottom_container)
        view.findViewById<View>(R.id.batch_edit_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.batch_edit_finish).setOnClickListener {
            dismiss()
        }
        batchEditTopDeleteView.setOnClickListener {
            viewModel.nleEditorContext.player.pause()
            // The button's own label is the mode flag: it is compared with the localized strings,
            // and any other text matches neither branch.
            when (batchEditTopDeleteView.text) {
                getString(R.string.ck_batch_edit_delete) -> {
                    batchEditTopDeleteView.text = getString(R.string.ck_cancel)
                    batchEditAdapter.setCheckBoxVisibility(true)
                }
                getString(R.string.ck_cancel) -> {
                    batchEditTopDeleteView.text = getString(R.string.ck_batch_edit_delete)
                    // Check states are cleared before the boxes are hidden, so no hidden selection
                    // is left for the delete button to act on.
                    batchEditAdapter.resetAllCheckState()
                    batchEditAdapter.setCheckBoxVisibility(false)
                }
            }
        }
        batchEditDeleteSubtitle.setOnClickListener {
            // Every checked row's slot is removed from the selected track; with no track selected
            // nothing is removed, but the list is still rebuilt.
            viewModel.nleEditorContext.selectedTrack?.apply {
                batchEditAdapter.getSelectedItem().forEach {
                    removeSlot(it.slot)
                }
            }
            // Called once after the whole batch of removals rather than once per slot.
            viewModel.nleEditorContext.done()
            batchEditAdapter.updateDataWithDiff(getBatchEditBeanList())
            // The checked rows are gone, so the layout returns to the same state as the zero-count
            // branch of checkStateChangedAction.
            batchEditDeleteSubtitle.visibility = View.GONE
            batchEditBottomContainer.visibility = View.VISIBLE
            // The 200 ms delay gives the list time to lay out the updated rows before the first
            // fully visible position is read for reselection.
            contentRecyclerView.postDelayed({
                batchEditAdapter.refreshAllSelectItem(
                    contentRecyclerView,
                    batchEditLayoutManager.findFirstCompletelyVisibleItemPosition()
                )
            }, 200)
        }

        viewModel.subTitleCount.observe(this.viewLifecycleOwner) {
            // The count comes from getBatchEditBeanList, which writes subTitleCount on every
            // rebuild.
            subTitleCountView.text = String.format(getString(R.string.ck_subtitle_count), it)
        }
        contentRecyclerView = view.findViewById(R.id.content_list_view)
        batchEditAdapter.setData(getBatchEditBeanList())
        // Exactly one of the delete button (showing the count) and the bottom container is visible
        // at a time, chosen by whether any row is checked.
        batchEditAdapter.checkStateChangedAction = {
            val count = batchEditAdapter.getSelectItemCount()
            if (count == 0) {
                batchEditDeleteSubtitle.visibility = View.GONE
                batchEditBottomContainer.visibility = View.VISIBLE
            } else {
                batchEditDeleteSubtitle.visibility = View.VISIBLE
                batchEditDeleteSubtitle.text =
                    String.format(getString(R.string.ck_delete_subtitle_count), count)
                batchEditBottomContainer.visibility = View.GONE
            }
        }
        // Same flow as the batch delete, but for one slot, and only the current row selection is
        // refreshed afterward.
        batchEditAdapter.singleItemDeleteAction = {
            viewModel.nleEditorContext.selectedTrack?.apply {
                removeSlot(it.slot)
            }
            viewModel.nleEditorContext.done()
            batchEditAdapter.updateDataWithDiff(getBatchEditBeanList())
            contentRecyclerView.postDelayed({
                batchEditAdapter.refreshCurrentSelectItem(
                    contentRecyclerView,
                    batchEditLayoutManager.findFirstCompletelyVisibleItemPosition()
                )
            }, 200)

        }
        // The host handles editing through editTextAction when the row is at the bottom; otherwise
        // the row is scrolled into view.
        batchEditAdapter.itemContentEditAction = { bean, position, isBottom ->
            if (isBottom) {
                editTextAction?.invoke()
            } else {
                contentRecyclerView.smoothScrollToPosition(position)
            }
        }
        // Playing state is read before the seek and playback resumes after it, so selecting a row
        // while playing keeps playing; e.g. a startTime of 2500000 seeks to 2500.
        batchEditAdapter.itemSelectedListener = { bean, position ->
            val isPlaying = viewModel.nleEditorContext.player.isPlaying
            viewModel.nleEditorContext.player.seek(bean.slot.startTime / 1000)
            multiTrackController?.selectSlot(bean.slot)
            if (isPlaying) {
                viewModel.nleEditorContext.player.play()
            }
        }
        batchEditLayoutManager =
            BatchEditLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        contentRecyclerView.setHasFixedSize(true)
        contentRecyclerView.adapter = batchEditAdapter
        contentRecyclerView.layoutManager = batchEditLayoutManager
        // IDLE stops the repost loop and sets the final selection; DRAGGING pauses and starts the
        // loop; SETTLING updates the selection once.
        contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        safeHandler.removeCallbacksAndMessages(null)
                        batchEditAdapter.setCurrentSelectItem(
                            contentRecyclerView,
                            batchEditLayoutManager.findFirstCompletelyVisibleItemPosition()
                        )
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        viewModel.nleEditorContext.player.pause()
                        safeHandler.post(ScrollSyncRunnable())
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        batchEditAdapter.setCurrentSelectItem(
                            contentRecyclerView,
                            batchEditLayoutManager.findFirstCompletelyVisibleItemPosition()
                        )
                    }
                }
            }
        })
        playerPosition =
            viewModel.nleEditorContext.asLiveData<Long>("video_position_event")
        // Posting waits for the list's first layout; the first scroll uses the current position,
        // or 0 if none has been sent yet.
        contentRecyclerView.post {
            scrollToItem(playerPosition.value ?: 0)
            playerPosition.observe(viewLifecycleOwner) {
                scrollToItem(it)
            }
        }
        // A plain updateData rather than a diff, so rows redraw with text changed in the text
        // panel.
        stickerUI.closeTextPanelEventV1.observe(viewLifecycleOwner) {
            batchEditAdapter.updateData(getBatchEditBeanList())
        }
    }

    /**
     * Scrolls only when the index changes, so position events within one subtitle do not restart
     * the scroll. With slots ending at 1000 and 3000, times 1500 and 2500 both give 1 and cause
     * one scroll.
     */
    fun scrollToItem(time: Long) {
        val currentIndex = getCurrentSlotPosition(time)
        if (curPlayPosition != currentIndex) {
            contentRecyclerView.smoothScrollToPosition(currentIndex)
            curPlayPosition = currentIndex
        }
    }

    /**
     * Keeps the track's order, so bean indices match the indices counted in
     * getCurrentSlotPosition.
     */
    private fun getBatchEditBeanList(): List<BatchEditBean> {
        val data = mutableListOf<BatchEditBean>()
        viewModel.nleEditorContext.selectedTrack?.apply {
            slots.forEach {
                if (it.getExtra("isAutoSubtitle") == "1") {
                    data.add(BatchEditBean(it))
                }
            }
            // Only set when a track is selected; with none, the previous count stays on screen and
            // an empty list is returned.
            viewModel.subTitleCount.value = data.size
        }
        return data
    }

    private fun getCurrentSlotPosition(playerPositionTime: Long): Int {
        val track = viewModel.nleEditorContext.selectedTrack
        // With no selected track the list is empty, so index 0 is returned.
        if (track == null) return 0

        var index = 0
        for (slot in track.slots) {
            if (slot.getExtra("isAutoSubtitle") != "1") continue
            // Returns the index, among listed slots, of the first slot whose endTime is at or
            // after the time. With slots ending at 1000 and 3000, a time of 2000 gives 1. A time
            // past every slot gives the listed count, e.g. 5000 gives 2.
            if (playerPositionTime <= slot.endTime) {
                break
            }
            index++
        }
        return index
    }

    fun dismiss() {
        // Both the close and finish buttons end up here.
        FragmentHelper().closeFragment(this)
    }

    // Keeps the selected item in sync with the list while the user drags it.
    inner class ScrollSyncRunnable : Runnable {
        /**
         * Runs on every handler turn while dragging, because it reposts itself with no delay.
         */
        override fun run() {
            batchEditAdapter.setCurrentSelectItem(
                contentRecyclerView,
                batchEditLayoutManager.findFirstCompletelyVisibleItemPosition()
            )
            // The loop ends only when the IDLE state calls removeCallbacksAndMessages on the same
            // handler.
            safeHandler.post(this)
        }
    }
}
