/*
 * Shows a grid of sticker resources in a bottom panel and adds the chosen sticker to the edit.
 * Tapping a resource applies it as an info sticker at a random position. When the local sticker
 * setting is on, the first cell instead opens a picker for the user's own image. Picker and crop
 * results come back through handleActivityResult, and both paths end in
 * compressAndAddImageSticker. That method holds the file until surface_view_create_event turns
 * true. Confirming or destroying the panel writes need_reset_sub_track_ui_state and calls
 * onCloseListener.
 */
package com.ss.ugc.android.editor.main.bottom.panel.sticker.image

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.listener.IActivityBehaviorRegistry
import com.ss.ugc.android.editor.base.listener.IActivityResultListener
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.theme.resource.DownloadIconConfig
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resource.ItemSelectorConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceImageConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceTextConfig
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.base.utils.BitmapUtil
import com.ss.ugc.android.editor.base.utils.FileUtil
import com.ss.ugc.android.editor.base.utils.FileUtils
import com.ss.ugc.android.editor.base.view.ItemSpaceDecoration
import com.ss.ugc.android.editor.base.viewmodel.StickerGestureViewModel
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.panel.INLEOperation
import com.ss.ugc.android.editor.components.base.panel.NLEOperationAdapter
import com.ss.ugc.android.editor.components.base.resourceview.ResourceItemClickListener
import com.ss.ugc.android.editor.components.base.resourceview.ResourceListView
import com.ss.ugc.android.editor.components.base.resourceview.ResourceViewConfig
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.api.params.ImageStickerParam
import com.ss.ugc.android.editor.core.api.params.StickerTransformParam
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.event.SelectStickerEvent
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.imageStickerSlotList
import com.ss.ugc.android.editor.core.infoStickerSlotList
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.toMicro
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.utils.SizeUtil
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Listens for activity results from onViewCreated until onDestroy, so picker and crop results
 * reach handleActivityResult.
 */
class ImageStickerFragment : CKPanelFragment<StickerViewModel>(), IActivityResultListener {

    companion object {
        /**
         * Subdirectory under the external files dir where getSaveImageTempFile places the crop
         * input and output copies.
         */
        const val STICKER_TEMP_DIR = "create_sticker_upload"
    }

    /**
     * Set by compressAndAddImageSticker while the surface is reported as not created. The surface
     * observer clears it and retries with imageStickerFile.
     */
    private var needDelayAddImageSticker = false
    /**
     * Only one pending file is kept, so a second deferred add before the surface exists overwrites
     * the first.
     */
    private var imageStickerFile: File? = null

    /**
     * Holds the crop output location. It is set to a temp file Uri before the crop starts.
     * preProcessCropUri may replace it with the returned Uri or a local copy, and
     * processLocalStickerCropResult then reads it as a file.
     */
    private var localStickerCropOutDir: Uri? = null

    /**
     * Its stickerPanelVisibility is set true when the view is created and false in onDestroy.
     */
    private lateinit var stickerGesture: StickerGestureViewModel

    internal lateinit var stickerViewModel: StickerViewModel

    /**
     * Invoked from onPanelClosed, which runs after a confirm click and again in onDestroy, so it
     * can fire twice for one panel.
     */
    var onCloseListener: (() -> Unit)? = null

    override fun getCoreLayoutId() = R.layout.btm_panel_image_sticker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before stickerViewModel is assigned. The model is only read inside click
        // callbacks, which fire later.
        initView()
        (requireActivity() as? IActivityBehaviorRegistry)?.run {
            registerActivityResultListener(this@ImageStickerFragment)
        }
        stickerViewModel = EditViewModelFactory.viewModelProvider(this).get(StickerViewModel::class.java)
        stickerGesture = EditViewModelFactory.viewModelProvider(this).get(StickerGestureViewModel::class.java)
        stickerGesture.stickerPanelVisibility.value = true

        // Retries a deferred add once the surface exists. Null values are ignored, and a false
        // value leaves the pending file waiting.
        editorContext
            .asLiveData<Boolean>("surface_view_create_event")
            .observe(viewLifecycleOwner, { isSurfaceViewCreate ->
                if (isSurfaceViewCreate == null) return@observe
                if (needDelayAddImageSticker && isSurfaceViewCreate) {
                    // Cleared before the add so that later emissions of true do not add the same
                    // file again.
                    needDelayAddImageSticker = false
                    imageStickerFile?.run {
                        compressAndAddImageSticker(this)
                    }
                }
            })
    }

    /**
     * Wires the bottom bar confirm action and the grid's click handling.
     */
    private fun initView() {
        val bottomBarConfig = BottomBarConfig(
            title = getString(R.string.ck_sticker),
            onConfirm = {
                onConfirmClick()
            }
        )
        bottomBar.init(bottomBarConfig)

        view?.findViewById<ResourceListView>(R.id.image_sticker_list)?.let { stickerList ->
            val config = getResourceListViewConfig()
            stickerList.init(config, viewLifecycleOwner)
            stickerList.setOnItemClickListener(object : ResourceItemClickListener {
                override fun onItemClick(item: ResourceItem?, position: Int, enable: Boolean) {
                    // A click is dropped when the clicked position has no bound view holder.
                    stickerList.recyclerView?.run {
                        // Position 0 is the local sticker cell only when ENABLE_LOCAL_STICKER is
                        // on, matching the first null item in getResourceListViewConfig. Otherwise
                        // it is an ordinary resource.
                        findViewHolderForAdapterPosition(position)?.let { holder ->
                            if (KVSettingsManager.get(SettingsKey.ENABLE_LOCAL_STICKER, false)
                                && position == 0
                            ) {
                                //点击本地表情
                                activity?.let { context ->
                                    if (EditorSDK.getInstance().config.videoSelector != null) {
                                        // A configured video selector takes over picking.
                                        // Otherwise the built-in picker starts with request code
                                        // 3005, which handleActivityResult sends to
                                        // processLocalStickerResult.
                                        EditorSDK.getInstance().config.videoSelector?.startLocalStickerSelector(
                                            context
                                        )
                                    } else {
                                        ActivityResultLauncher.startSelectImage(
                                            context, 3005, true
                                        )
                                    }
                                    ReportUtils.doReport(
                                        "video_edit_local_sticker_click",
                                        mutableMapOf()
                                    )
                                }
                            } else {
                                // The sticker position is drawn uniformly from 0.2 to 0.8 for x
                                // and 0.3 to 0.7 for y, so it never lands at the outer edges of
                                // those ranges.
                                item?.let {
                                    // 随机贴在画面的位置
                                    val x = Random.nextDouble(0.2, 0.8)
                                    val y = Random.nextDouble(0.3, 0.7)
                                    stickerViewModel.applyInfoSticker(
                                        item, StickerTransformParam(
                                            x = x.toFloat(),
                                            y = y.toFloat()
                                        )
                                    )
                                    ReportUtils.doReport(
                                        "edit_tools_click", mapOf(
                                            "level_1_tools" to "sticker",
                                            "level_2_tools" to "add_stickers",
                                            "material_id" to it.resourceId,
                                            "material_name" to it.name
                                        )
                                    )
                                }
                                // Posted to the item view so it runs after the current click
                                // handling. It runs even when item is null.
                                holder.itemView.post {
                                    stickerViewModel.setStickerDefaultTime()
                                }
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Four-column grid with 20dp spacing and no text under icons. Items are downloaded on demand,
     * not right after the list is fetched.
     */
    private fun getResourceListViewConfig(): ResourceViewConfig {
        return ResourceViewConfig.Builder()
            .panelKey(resourceConfig?.stickerPanel ?: "sticker")
            .layoutManager(GridLayoutManager(context, 4))
            .itemDecoration(
                ItemSpaceDecoration(
                    4,
                    SizeUtil.dp2px(20f),
                    true
                )
            )
            .nullItemInFirstConfig(
                if (KVSettingsManager.get(SettingsKey.ENABLE_LOCAL_STICKER, false)) {
                    // This extra first cell is what shifts real resources to start at position 1
                    // when local stickers are enabled.
                    FirstNullItemConfig(
                        showFirstNullItem = true,
                        bgColor = R.drawable.bg_image_sticker,
                        iconId = R.drawable.ic_custom_sticker
                    )
                } else {
                    FirstNullItemConfig(showFirstNullItem = false)
                }
            )
            .downloadAfterFetchList(false)
            .downloadIconConfig(DownloadIconConfig(true))
            .selectorConfig(
                ItemSelectorConfig(
                    useSelect = true,
                    selectorWidth = 74,
                    selectorHeight = 74,
                    selectorBorderWidth = 1
                )
            )
            .resourceImageConfig(
                ResourceImageConfig(
                    iconWidth = 70,
                    iconHeight = 70,
                    imageRoundRadius = ThemeStore.resourceItemRoundRadius,
                    customPlaceHolder = R.drawable.bg_image_sticker,
                    placeHolder = R.drawable.filter_place_holder
                )
            )
            .resourceTextConfig(
                ResourceTextConfig(
                    false
                )
            )
            .setSaveSelectedPositionGetter{
                -1
            }
            .build()
    }

    /**
     * After an undo or redo, the grid re-applies its saved selection.
     */
    override fun getNleOperation(): INLEOperation? {
        return object : NLEOperationAdapter() {
            override fun onUndoRedoUpdate() {
                requireView().findViewById<ResourceListView>(R.id.image_sticker_list).selectSavedPosition()
            }
        }
    }

    /**
     * This model is taken from the activity, while stickerViewModel comes from
     * EditViewModelFactory with this fragment.
     */
    override fun provideEditorViewModel(): StickerViewModel {
        return StickerViewModel.get(requireActivity())
    }

    /**
     * 处理本地表情结果
     */
    private fun processLocalStickerResult(select: List<EditMedia>?) {
        // Only the first selected item is used, and a null or empty selection does nothing.
        if (select?.isNotEmpty() == true) {
            val file = File(select[0].path)
            // The pick is copied into the app's internal files dir with the current milliseconds
            // prefixed to its name. For example, a.png picked at time 1234 becomes 1234a.png.
            val localStickerPath =
                "${requireActivity().filesDir.absoluteFile}${File.separator}${System.currentTimeMillis()}${file.name}"
            val localStickerFile = File(localStickerPath)
            FileUtil.copy(file.absolutePath, localStickerFile.absolutePath)
            // Non-GIF images go through the crop screen, and GIFs are added directly.
            if (localStickerNeedCrop(localStickerFile)) {
                BitmapUtil.compressSize(localStickerFile)?.run {
                    try {
                        // The compressed image is copied into a temp file that becomes the crop
                        // input. The crop starts only if the copy succeeded, the file exists and a
                        // file provider authority is set; otherwise nothing happens.
                        val saveImageTempFile = getSaveImageTempFile()
                        val result =
                            FileUtils.copyFileFromUri(activity, Uri.fromFile(this), saveImageTempFile)
                        val authority = EditorSDK.getInstance().config.fileProviderAuthority
                        if (result && saveImageTempFile.exists() && !authority.isNullOrBlank()) {
                            // From API 24 on, a FileProvider content Uri is passed, because
                            // sharing file Uris with other apps raises FileUriExposedException
                            // there.
                            val fileProviderUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(requireContext(), authority, saveImageTempFile)
                            } else {
                                Uri.fromFile(saveImageTempFile)
                            }
                            // A fresh temp file Uri is kept as the crop output target and is later
                            // resolved by preProcessCropUri.
                            localStickerCropOutDir = Uri.fromFile(getSaveImageTempFile())
                            ActivityResultLauncher.startCropImage(requireActivity(), fileProviderUri, localStickerCropOutDir)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                compressAndAddImageSticker(localStickerFile)
            }
        }
    }

    /**
     * 处理本地表情裁剪结果
     */
    private fun processLocalStickerCropResult(
        data: Intent?
    ) {
        // With a media converter, the crop result is read through it and only its first media is
        // added. Otherwise the output is resolved from the intent and the panel closes after the
        // add.
        if (EditorSDK.getInstance().config.mediaConverter != null) {
            EditorSDK.getInstance().config.mediaConverter
                ?.obtainMediaFromIntent(data, 3006)
                ?.let { it ->
                    if (it.size > 0) {
                        val selectedMedia = it[0]
                        val imageSticker = File(selectedMedia.path)
                        compressAndAddImageSticker(imageSticker)
                    }
                }
        } else {
            preProcessCropUri(data)
            // File(URI) accepts only the file scheme, so this relies on preProcessCropUri having
            // turned the stored Uri into a file Uri.
            val compressSize = File(URI(localStickerCropOutDir.toString()))
            compressAndAddImageSticker(compressSize)
            closeFragment()
        }
    }

    private fun preProcessCropUri(
        data: Intent?
    ) {
        // data.data takes priority. The action string is parsed as a Uri only when no Uri is
        // stored at all.
        data?.data?.run {
            localStickerCropOutDir = this
        }
        if (localStickerCropOutDir == null && data?.action?.isNotEmpty() == true) {
            localStickerCropOutDir = Uri.parse(data.action)
        }
        try {
            val saveTempFile = getSaveImageTempFile()
            // Copying into a fresh temp file gives a local file path. A failed copy or exception
            // keeps the previous Uri, and the exception is only logged.
            if (FileUtils.copyFileFromUri(requireContext(), localStickerCropOutDir, saveTempFile)) {
                localStickerCropOutDir = Uri.fromFile(saveTempFile)
            }
        } catch (e: Exception) {
            Log.e("ImageSticker", e.message ?: "")
        }
    }

    private fun compressAndAddImageSticker(stickerFile: File) {
        // Only an explicit false defers the add; true or an unset variable proceeds. A null
        // compression result or a missing file adds nothing.
        if (editorContext.getVariable<Boolean>("surface_view_create_event") == false) {
            needDelayAddImageSticker = true
            imageStickerFile = stickerFile
        } else {
            BitmapUtil.compressSize(stickerFile)?.run {
                if (this.exists()) {
                    addLocalImageSticker(this.absolutePath)
                }
            }
        }
    }

    /**
     * Applies the image sticker and then sets a 3-second range from the current player position.
     * For example, a position of 2000 gives 2000 to 5000, each passed through toMicro. The range
     * update runs even if no slot was created.
     */
    private fun addLocalImageSticker(localStickerPath: String): Boolean {
        val newSlot = editorContext.editor.applyImageSticker(
            ImageStickerParam(path = localStickerPath)
        )
        newSlot?.run {
            // Committed with done, and announced as the selected sticker, only when a slot was
            // created.
            editorContext.done()
            editorContext.setVariable(
                "select_sticker_event",
                SelectStickerEvent(this)
            )
        }
        val position = editorContext.player.curPosition()
        val addDefaultTime = TimeUnit.SECONDS.toMillis(3)
        return editorContext.editor.updateStickerTimeRange(
            position.toMicro(),
            (position + addDefaultTime).toMicro()
        )
    }

    /**
     * Each call returns a new File named by the current milliseconds plus .jpg, whatever the
     * content is. The file itself is not created here.
     */
    private fun getSaveImageTempFile(): File {
        val file = File(
            FileUtils.getExternalFilesDir(
                activity,
                STICKER_TEMP_DIR
            ), "${System.currentTimeMillis()}.jpg"
        )
        return file
    }

    /**
     * Returns true for the two request codes this fragment launches and false for the rest.
     * resultCode is not read, so each handler runs with whatever data came back.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            3006 -> {
                processLocalStickerCropResult(data)
                return true
            }
            3005 -> {
                processLocalStickerResult(
                    ActivityResultLauncher.parseIntentData(
                        requireActivity(),
                        data
                    )
                )
                return true
            }
            else -> return false
        }
    }


    /**
     * Unregisters the result listener, clears the gesture panel flag and runs the close
     * bookkeeping.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as? IActivityBehaviorRegistry)?.run {
            unregisterActivityResultListener(this@ImageStickerFragment)
        }
        stickerGesture.stickerPanelVisibility.value = false
        onPanelClosed()
    }

    /**
     * Runs the same close bookkeeping as onDestroy.
     */
    override fun onConfirmClick() {
        super.onConfirmClick()
        onPanelClosed()
    }

    private fun onPanelClosed() {
        // The stored flag is true only when the model has neither info sticker slots nor image
        // sticker slots.
        val hasVideoStickers = editorContext.getNLEModel().infoStickerSlotList().isEmpty()
                && editorContext.getNLEModel().imageStickerSlotList().isEmpty()
        editorContext.setVariable("need_reset_sub_track_ui_state", hasVideoStickers)
        onCloseListener?.invoke()
    }

    /**
     * Only GIF skips cropping. Every other type, including an unrecognized one, is cropped.
     */
    private fun localStickerNeedCrop(file: File): Boolean {
        return FileUtil.getImageType(file) != FileUtil.ImageType.GIF
    }
}
