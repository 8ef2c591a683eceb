/*
 * Shows a bottom panel that lists picture-in-picture layers horizontally and lets the user reorder
 * the selected one. onViewCreated runs viewModel.initStatus() before initView(), because the
 * adapter is built from the view model's effectiveSlotList, frameMap and position. Taps on an item
 * or on the top and bottom icons go through the adapter's listener, which asks the view model to
 * change the slot's transform Z, and updatePipLayerPanel then copies the view model's list and
 * position back into the adapter. Dragging goes through an ItemTouchHelper, and the
 * ItemTouchListener callbacks hide the end controls while a drag is in progress. Playhead seeks
 * refresh the panel, and a selection that leaves the pip tracks closes it.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.isPipTrack
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.preview.ext.inMainTrack
import com.volcengine.ckbase.utils.SizeUtil

class PipLayerFragment : CKPanelFragment<PipLayerViewModel>(), ItemTouchListener {

    companion object {
        @JvmStatic
        fun newInstance() = PipLayerFragment()
    }

    /**
     * Null until initView and again after onDestroy; updateIcon and updatePipLayerPanel do nothing
     * while it is null.
     */
    private var pipLayerListAdapter: PipLayerListAdapter? = null
    /**
     * Closes the panel once nothing is selected, the selected track is no longer a pip track, or
     * the slot is in the main track. It removes itself once it has closed the panel.
     */
    private val slotSelectChangedEventObserver = object : Observer<NLETrackSlot?> {
        override fun onChanged(t: NLETrackSlot?) {
            if (t == null ||
                !editorContext.selectedTrack.isPipTrack() ||
                t.inMainTrack(
                    editorContext.getNLEModel()
                )
            ) {
                closeFragment()
                // Removed here as well as by the view lifecycle, so no later selection event
                // reaches closeFragment again.
                viewModel.slotSelectChangedEvent.removeObserver(this)
            }
        }
    }

    override fun getCoreLayoutId(): Int {
        return R.layout.btm_panel_pip_layer
    }

    private fun initView() {
        val title = getString(R.string.ck_editor_pip_order_sort)
        // done() runs before onConfirmClick(), so the editor commits the layer changes before the
        // panel's confirm handling.
        val onRightTextClick: () -> Unit = {
            editorContext.done()
            onConfirmClick()
        }
        val rightText = TextView(requireActivity()).apply {
            text = getString(R.string.ck_reset)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.white_86))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        // The reset state reaches the adapter only through updatePipLayerPanel, which pushes the
        // view model's list and position into it.
        val onLeftTextClick: () -> Unit = {
            viewModel.resetLayerStatus()
            updatePipLayerPanel()
        }

        val config =
            BottomBarConfig(
                title,
                0,
                onRightTextClick,
                true,
                rightText,
                onLeftTextClick
            )

        bottomBar.init(config)

        val adapter = PipLayerListAdapter(
            requireActivity(),
            viewModel.effectiveSlotList,
            viewModel.frameMap
        )
        pipLayerListAdapter = adapter
        adapter.selectedPosition = viewModel.position
        adapter.listener = object : IPipLayerItemClick {
            override fun onItemClick(position: Int) {
                // Tapping the already selected item skips the reorder but still falls through to
                // the seek check below.
                if (position != adapter.selectedPosition) {
                    viewModel.changePipSlotTransformZ(position)
                    updatePipLayerPanel()
                }
                // If the selected slot is not effective, the player seeks asynchronously to
                // viewModel.seekTime().
                if (!viewModel.isSelectedSlotEffective) {
                    editorContext.player.seekAndMoveTrackAsync(viewModel.seekTime())
                }
            }
        }
        updateIcon()
        requireView().findViewById<ImageView>(R.id.icon_top).setOnClickListener {
            // The last index is the top layer: with three layers the top icon passes position 2,
            // and the bottom icon passes 0.
            adapter.listener?.onItemClick(adapter.layerList.size - 1)
        }
        requireView().findViewById<ImageView>(R.id.icon_bottom).setOnClickListener {
            adapter.listener?.onItemClick(0)
        }
        requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view).layoutManager =
            LinearLayoutManager(adapter.activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view).addItemDecoration(SpaceItemDecoration(SizeUtil.dp2px(16f)))
        requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view).adapter = pipLayerListAdapter
        // Posted so the scroll runs after this setup finishes and the list can lay out, bringing
        // the selected layer into view.
        requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view).post {
            requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view)
                .scrollToPosition(adapter.selectedPosition)
        }
        // The callback gets the adapter and this fragment as its ItemTouchListener, whose
        // onItemMove and onItemDrop toggle the end controls.
        val touchHelper = ItemTouchHelper(
            CustomItemTouchCallback(pipLayerListAdapter!!, this)
        )
        touchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.pip_layer_recycler_view))
    }

    /**
     * Alpha 255 shows an icon fully and 91 dims it when the selection already sits at that end;
     * with three layers at position 2 the top icon is dimmed, and with one layer both are.
     */
    private fun updateIcon() {
        pipLayerListAdapter?.let {
            requireView().findViewById<ImageView>(R.id.icon_top).imageAlpha =
                if (it.selectedPosition != it.layerList.size - 1) 255 else 91
            requireView().findViewById<ImageView>(R.id.icon_bottom).imageAlpha =
                if (it.selectedPosition != 0) 255 else 91
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initStatus()
        initView()
        initObserver()
    }

    private fun initObserver() {
        // Observed on the view lifecycle, so these are removed when the view is destroyed.
        viewModel.seekVideoPositionEvent.observe(viewLifecycleOwner) {
            viewModel.updateWhenVideoPositionChanged(it)
            updatePipLayerPanel()
        }
        viewModel.slotSelectChangedEvent.observe(
            viewLifecycleOwner,
            slotSelectChangedEventObserver
        )
    }

    /**
     * Reassigns the adapter's list and selection from the view model and rebinds every item, since
     * the list and the selected position may both have changed.
     */
    fun updatePipLayerPanel() {
        pipLayerListAdapter?.let {
            it.layerList = viewModel.effectiveSlotList
            it.selectedPosition = viewModel.position
            updateIcon()
            it.notifyDataSetChanged()
        }
    }

    override fun provideEditorViewModel(): PipLayerViewModel {
        return EditViewModelFactory.viewModelProvider(this).get(PipLayerViewModel::class.java)
    }

    /**
     * Clears view-model status only when the fragment itself is destroyed, then drops the adapter
     * so later updatePipLayerPanel calls are no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearStatus()
        pipLayerListAdapter = null
    }

    /**
     * INVISIBLE rather than GONE keeps the controls' layout space, so the surrounding views do not
     * shift during a drag.
     */
    override fun onItemMove() {
        requireView().findViewById<ImageView>(R.id.icon_top).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.icon_bottom).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.text_top).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.text_bottom).visibility = View.INVISIBLE
    }

    /**
     * Only visibility is restored; the dimmed alpha set by updateIcon is left as it was.
     */
    override fun onItemDrop() {
        requireView().findViewById<ImageView>(R.id.icon_top).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.icon_bottom).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_top).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_bottom).visibility = View.VISIBLE
    }
}
