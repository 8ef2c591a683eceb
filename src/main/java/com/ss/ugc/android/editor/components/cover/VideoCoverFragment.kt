/*
 * Hosts the cover editing panel, a two-page pager that switches between using a video frame and an
 * imported image as the cover, plus a button that opens a styled text editor. onViewCreated hides
 * the bottom bar, fetches the preview sticker view model and syncs text sticker durations. It then
 * builds the pager and tabs, wires the listeners, restores stickers for draft sessions and
 * attaches the text editor to the container id passed in the arguments. Page changes report the
 * cover type to the view model, and image cover info posted to the editor context drives the image
 * page. resetCover and saveCover hand off to the view model and the child pages.
 */
package com.ss.ugc.android.editor.components.cover

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.android.material.tabs.TabLayout
import com.ss.ugc.android.editor.base.fragment.BaseUndoRedoFragment
import com.ss.ugc.android.editor.base.listener.IActivityBehaviorRegistry
import com.ss.ugc.android.editor.base.listener.IActivityResultListener
import com.ss.ugc.android.editor.base.view.CustomViewPager
import com.ss.ugc.android.editor.base.viewmodel.BaseEditorViewModel
import com.ss.ugc.android.editor.base.viewmodel.PreviewStickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.ActivityResultLauncher
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.params.ImageCoverInfo
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

class VideoCoverFragment : BaseUndoRedoFragment<VideoCoverViewModel>(),
    IActivityResultListener {

    /**
     * Nullable because it is only obtained while the fragment has an activity.
     */
    private var previewStickerViewModel: PreviewStickerViewModel? = null
    /**
     * Lazy single instances, so the pager adapter, resetCover and the page listener all act on the
     * same child fragments.
     */
    private val frameCoverFragment by lazy { FrameCoverFragment() }
    private val imageCoverFragment by lazy { ImageCoverFragment() }
    /**
     * The click and event listeners set up in initListener call show() on this, so it must be
     * assigned before any of them fire.
     */
    private lateinit var textEditorPanel: ICKStyleTextEditor
    private val stickerUIViewModel: StickerUIViewModel by lazy {
        StickerUIViewModel.get(requireActivity())
    }

    companion object {
        /**
         * Argument key holding the initial cover type, which decides the first page shown.
         */
        const val COVER_TYPE = "cover_type"
        private const val VIDEO_FRAME = "VIDEO_FRAME"
        private const val IMAGE = "IMAGE"
        private const val CONTAINER_ID = "container_id"

        /**
         * Matched against the "extra_key_from_type" argument to decide whether info stickers need
         * restoring from a draft.
         */
        const val DRAFT_RESTORE = 2

        /**
         * Packs the cover type, source type and text panel container id into the arguments read
         * back in initView, initData and onViewCreated.
         */
        @JvmStatic
        fun newInstance(
            coverType: String,
            type: Int,
            textPanelContainerId: Int
        ): VideoCoverFragment {
            val fragment = VideoCoverFragment()
            val bundle = Bundle()
            bundle.putString(COVER_TYPE, coverType)
            bundle.putInt("extra_key_from_type", type)
            bundle.putInt(CONTAINER_ID, textPanelContainerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.editor_component_panel_cover
    }

    override fun onUpdateUI() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideBottomBar()
        previewStickerViewModel = activity?.let { EditViewModelFactory.viewModelProvider(it).get(PreviewStickerViewModel::class.java) }
        viewModel.updateTextStickersDuration()
        initView()
        initListener()
        initData()
        textEditorPanel = ServiceManager.getService(ICKStyleTextEditor::class.java)
        // Bundle.getInt yields 0 for a missing key, so this is null only when there are no
        // arguments at all.
        val containerId = arguments?.getInt(CONTAINER_ID)
        if (containerId != null) {
            textEditorPanel.init(requireActivity(), containerId)
        }
    }

    private fun initData() {
        // Falls back to 3 when the source type is absent, which never equals DRAFT_RESTORE.
        val fromType = arguments?.getInt("extra_key_from_type", 3) ?: 3
        if (fromType == DRAFT_RESTORE) {
            // The flag lives on the view model, so stickers are restored at most once per view
            // model even if initData runs again.
            if (!viewModel.isStickerLoaded) {
                previewStickerViewModel?.restoreInfoSticker()
                viewModel.isStickerLoaded = true
            }
        }
    }

    private fun initView() {
        // List order fixes the page indices, with 0 for the frame cover and 1 for the image cover;
        // the tab titles follow the same order.
        val fragmentList = arrayListOf<BaseUndoRedoFragment<out BaseEditorViewModel>>(frameCoverFragment, imageCoverFragment)
        val tabList = arrayListOf(
            getString(R.string.ck_editor_video_frame),
            getString(R.string.ck_editor_albumPicker_albumImport)
        )
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): BaseUndoRedoFragment<out BaseEditorViewModel> {
                return fragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        val viewPager = requireView().findViewById<CustomViewPager>(R.id.cover_vp)
        // With swiping off, pages change only through the tabs or setCurrentItem.
        viewPager.setDisableSwiping(true)
        viewPager.setSmoothScroll(false)

        viewPager.adapter = adapter
        val tl = requireView().findViewById<TabLayout>(R.id.cover_tab)
        tl.setupWithViewPager(viewPager)
        // Until an image cover exists, touching the image tab opens the image picker instead
        tl.getTabAt(1)?.view?.let {
            val tabView = it as? LinearLayout
           tabView?.setOnTouchListener { _, event ->
               if (viewModel.hasImageCover()) {
                   return@setOnTouchListener false
               }
                // Launching only on ACTION_DOWN opens the picker once per gesture.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startSelectImageCover()
                }

               // Consuming every event keeps the tab from being selected while no image cover
               // exists.
               return@setOnTouchListener true
           }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Position 0 refreshes the frame track and marks VIDEO_FRAME, and any other position
            // marks IMAGE.
            override fun onPageSelected(position: Int) {
               if (position == 0) {
                   frameCoverFragment.updateTrack()
                   viewModel.updateCoverType(VIDEO_FRAME)
               }  else {
                   viewModel.updateCoverType(IMAGE)
               }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // VIDEO_FRAME or an empty string selects page 0, and any other value selects page 1; with
        // no argument the pager keeps its current page.
        arguments?.getString(COVER_TYPE)?.let {
            if (it == VIDEO_FRAME || it.isEmpty()) {
                requireView().findViewById<CustomViewPager>(R.id.cover_vp).setCurrentItem(0, false)
            } else {
                requireView().findViewById<CustomViewPager>(R.id.cover_vp).setCurrentItem(1, false)
            }
        }
    }
    private fun startSelectImageCover() {
        ActivityResultLauncher.startSelectImage(requireActivity(), 3007)
    }

    /**
     * Clears the cover model, moves the frame page back to its original position, clears the image
     * page and returns to page 0 without animation.
     */
    fun resetCover() {
        viewModel.resetCoverModel()
        frameCoverFragment.seekToOriginalPosition()
        imageCoverFragment.resetImageCover()
        requireView().findViewById<CustomViewPager>(R.id.cover_vp)
            .setCurrentItem(0, false)
    }

    fun saveCover() {
        viewModel.saveCoverModel()
    }

    /**
     * Each ImageCoverInfo posted under "image_cover_info_event" is offered to the image page, and
     * the pager switches to it (animated) only when updateImageCover accepts it.
     */
    private fun initListener() {
        (viewModel.nleEditorContext as IEditorContext).asLiveData<ImageCoverInfo>("image_cover_info_event").observe(
            viewLifecycleOwner, { imageCoverInfo ->
                imageCoverInfo?.let {
                    activity?.let { activity ->
                        if (imageCoverFragment.updateImageCover(activity, imageCoverInfo)) {
                            requireView().findViewById<CustomViewPager>(R.id.cover_vp)
                                .setCurrentItem(1)
                        }
                    }
                }
            }
        )

        requireView().findViewById<LinearLayout>(R.id.cover_add_text).setOnClickListener {
            // Sets the selected sticker to null before showing the panel; the showTextPanelEvent
            // path below shows it without changing the selection.
            stickerUIViewModel.selectStickerEvent.value = null
            textEditorPanel.show()
        }

        stickerUIViewModel.showTextPanelEvent.observe(viewLifecycleOwner) {
            textEditorPanel.show()
        }
    }

    override fun provideEditorViewModel(): VideoCoverViewModel {
        return EditViewModelFactory.viewModelProvider(this)
            .get(VideoCoverViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the activity only if it implements the registry.
        val listener = requireActivity() as? IActivityBehaviorRegistry
        listener?.unregisterActivityResultListener(this)
    }

    /**
     * Always returns false, so no activity result is consumed here.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

}
