/*
 * Bottom panel that lists game play effects for the selected track slot and applies or resets them
 * through the activity's GamePlayViewModel. A list click calls applyGamePlay or resetGamePlay. The
 * view model then reports through processResultLiveData: Loading shows a waiting dialog, Failed
 * hides it and shows the error, and Success highlights the matching list item and plays the slot.
 * List items are enabled by whether the slot's original main segment is video or image. When no
 * applied effect matches a list entry, the highlight falls back to position 0, the empty first
 * item.
 */
package com.volcengine.ck.editor.gameplay

import android.os.Bundle
import android.view.View
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.theme.resource.DownloadIconConfig
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resource.ItemSelectorConfig
import com.ss.ugc.android.editor.base.theme.resource.Position
import com.ss.ugc.android.editor.base.theme.resource.ResourceImageConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceTextConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.data.LoadingState
import com.ss.ugc.android.editor.components.base.model.ResourceModel
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.resourceview.IconStyle
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListInitListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.event.SelectSlotEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.Toaster
import com.volcengine.ckbase.widget.LoadingDialog

class GamePlayFragment : CKPanelFragment<GamePlayViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): GamePlayFragment {
            return GamePlayFragment()
        }
    }

    /**
     * Undo and redo only log the current model here; the list highlight is not refreshed by them.
     */
    override fun getNleOperation(): INLEOperation = object : INLEOperation {
        override fun onUndoRedoUpdate() {
            DLog.d("GamePlayFragment: nleModel:" + viewModel.nleEditorContext.getNLEModel())
        }
    }

    /**
     * Created lazily, so it is only built once a processing result first arrives and the fragment
     * has a context.
     */
    private val waitingDialog by lazy { LoadingDialog(requireContext(), false) }
    override fun getCoreLayoutId(): Int = R.layout.btm_panel_game_play

    override fun provideEditorViewModel(): GamePlayViewModel {
        return GamePlayViewModel.get(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(
            BottomBarConfig(
                title = getString(R.string.ck_panel_game_play),
                confirmCallback = { onConfirmClick() }
            )
        )
        // The first cell is configured as a null item; the click handler and
        // refreshSelectedGamePlayItem treat position 0 as "no effect".
        view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.apply {
            val config = ResourceViewConfig.Builder()
                .nullItemInFirstConfig(
                    FirstNullItemConfig(
                        showTitle = true,
                        nullBgRes = ThemeStore.bottomUIConfig.filterPanelViewConfig.nullFilterBgRes,
                        showIcon = true,
                        nullIconRes = ThemeStore.bottomUIConfig.filterPanelViewConfig.nullFilterIconRes
                    )
                )
                .iconStyle(IconStyle.IMAGE)
                .panelKey("game_play")
                .downloadIconConfig(DownloadIconConfig(false))
                .selectorConfig(ItemSelectorConfig(true, 53, 53, ThemeStore.selectBorderRes))
                .resourceImageConfig(
                    ResourceImageConfig(
                        imageWidth = 50,
                        imageHeight = 50,
                        roundRadius = 4,
                        placeHolderRes = R.drawable.editor_uibase_transparent_image
                    )
                )
                .resourceTextConfig(
                    ResourceTextConfig(
                        textColor = R.color.white,
                        textPosition = Position.DOWN,
                        textSize = 10
                    )
                )
                .build()
            // Once the models are loaded, enablement and the current highlight are set from the
            // selected slot.
            setResourceListInitListener(object : ResourceListInitListener {
                override fun onResourceListInitFinish(models: List<ResourceModel>) {
                    refreshPlayStyleList(models)
                }

            })
            init(config, viewLifecycleOwner)
            // When isResourceItemIntent is false the item cannot be applied, so a toast names the
            // media kind it is limited to. Items with any other support type get no message.
            setOnItemClickListener { resourceItem, position, isResourceItemIntent ->
                resourceItem ?: return@setOnItemClickListener
                if (isResourceItemIntent) {
                    viewModel.nleEditorContext.selectedTrackSlot?.let { selectedSlot ->
                        if (position == 0) {
                            viewModel.resetGamePlay(selectedSlot = selectedSlot)
                            view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.selectItemByPosition(0)
                        } else {
                            viewModel.applyGamePlay(selectedSlot = selectedSlot, item = resourceItem)
                        }
                    } ?: run {
                        DLog.e("not find selected slot")
                    }
                } else {
                    if (resourceItem.supportType == ResourceItem.SUPPORT_TYPE_VIDEO) {
                        Toaster.show(getString(R.string.ck_effect_only_apply_to_video))
                    } else if (resourceItem.supportType == ResourceItem.SUPPORT_TYPE_IMAGE) {
                        Toaster.show(getString(R.string.ck_effect_only_apply_to_pic))
                    }
                }
            }
        }
        // Re-highlights the list whenever the selected slot changes; null slots are ignored.
        viewModel.nleEditorContext.asLiveData<NLETrackSlot>("selected_nle_track_slot")
            .observe(viewLifecycleOwner) { selectedSlot ->
                selectedSlot ?: return@observe
                refreshSelectedGamePlayItem(selectedSlot)
            }
        viewModel.processResultLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            when (it) {
                is LoadingState.Failed -> {
                    waitingDialog.dismiss()
                    DLog.e("PlayStyle", "nle processor failed", it.exception)
                    Toaster.show(it.exception.message ?: "")
                }
                LoadingState.Loading -> {
                    waitingDialog.show()
                    // The cancel listener is set on every Loading state, so cancelling the dialog
                    // calls viewModel.cancel() for the running process.
                    waitingDialog.setOnCancelListener {
                        viewModel.cancel()
                    }
                }
                is LoadingState.Success -> {
                    waitingDialog.dismiss()
                    // The Success value is the processed slot. After highlighting it, the slot is
                    // played, and a SelectSlotEvent is posted under slot_select_change_event so
                    // observers of that key pick up the change.
                    refreshSelectedGamePlayItem(it.value)
                    viewModel.nleEditorContext.player.playCurrentSlot()
                    viewModel.nleEditorContext.setVariable(
                        "slot_select_change_event",
                        SelectSlotEvent(null, true)
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Returns early when no slot is selected. The media type comes from the origin slot, or from
     * the selected slot if it has none. Video-only items are enabled only for VIDEO segments and
     * image-only items only for IMAGE segments, while other items keep their state. A null type
     * leaves enablement unchanged, but the highlight is still refreshed.
     */
    private fun refreshPlayStyleList(models: List<ResourceModel>) {
        val selectSlot = viewModel.getSelectSlot() ?: return
        val originSlot = viewModel.findOriginSlot(selectSlot) ?: selectSlot
        val type = originSlot.mainSegment.type
        if (type != null) {
            DLog.d("selected slot type: $type")
            models.forEach {
                if (it.resourceItem.supportType == ResourceItem.SUPPORT_TYPE_VIDEO) {
                    it.isEnable = type == NLEResType.VIDEO
                } else if (it.resourceItem.supportType == ResourceItem.SUPPORT_TYPE_IMAGE) {
                    it.isEnable = type == NLEResType.IMAGE
                }
            }
            view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.resourceListAdapter?.notifyDataSetChanged()
        }
        refreshSelectedGamePlayItem(selectSlot)
    }

    /**
     * Maps the slot's applied game play type to the first list model whose gamePlayType equals
     * that enum's ordinal. For example, a slot with _3D applied and a list of [null, silky speed,
     * 3D] selects position 2. Any other type, no applied type, or no match (index -1) selects
     * position 0. Returns without change if the list or its adapter is missing.
     */
    private fun refreshSelectedGamePlayItem(selectedSlot: NLETrackSlot) {
        val resourceList =
            view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.resourceListAdapter?.resourceModelList
                ?: return
        val styleTypeIndex = when (GamePlayViewModel.getApplyGamePlayType(selectedSlot)) {
            ResourceType.GamePlayType.SILKY_SPEED -> {
                resourceList.indexOfFirst {
                    it.resourceItem.gamePlayType == ResourceType.GamePlayType.SILKY_SPEED.ordinal
                }
            }
            ResourceType.GamePlayType._3D -> {
                resourceList.indexOfFirst {
                    it.resourceItem.gamePlayType == ResourceType.GamePlayType._3D.ordinal
                }
            }
            else -> {
                null
            }
        }
        styleTypeIndex?.takeIf { it >= 0 }?.let {
            view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.selectItemByPosition(it)
        } ?: run {
            view?.findViewById<ResourceListView>(R.id.rv_game_play_list)?.selectItemByPosition(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the last result so LiveData does not replay a stale Loading or Success to the
        // observer of a recreated view.
        viewModel.processResultLiveData.value = null
    }
}
