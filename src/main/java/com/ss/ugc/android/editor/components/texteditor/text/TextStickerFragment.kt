/*
 * Runs the text-sticker editing panel. When the view is created, it selects or adds a sticker and
 * fills the input box. From then on it keeps the EditText and the current sticker in step both
 * ways: typing writes the sticker content, and selection or track changes rewrite the box. Tabs
 * come from MultiPagesView, with page 0 tied to input focus and the soft keyboard. textStrBefore
 * holds the text as it was when focus was gained, so losing focus or destroying the view calls
 * updateTextSticker only if the text changed.
 */
package com.ss.ugc.android.editor.components.texteditor.text

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.event.TextOperationType
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.base.theme.GlobalUIConfig
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.base.theme.resourcepanel.MultiTabConfig
import com.ss.ugc.android.editor.base.viewmodel.StickerGestureViewModel
import com.ss.ugc.android.editor.base.viewmodel.StickerViewModel
import com.ss.ugc.android.editor.base.viewmodel.adapter.StickerUIViewModel
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.multitab.MultiPagesView
import com.ss.ugc.android.editor.components.texteditor.utils.KeyboardUtils
import com.ss.ugc.android.editor.components.texteditor.utils.OnKeyboardListener
import com.ss.ugc.android.editor.core.asLiveData
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.done
import com.ss.ugc.android.editor.core.emptyStickerToEmpty
import com.ss.ugc.android.editor.core.event.SelectStickerEvent
import com.ss.ugc.android.editor.core.getCurrentSticker
import com.ss.ugc.android.editor.core.isEmptyTextSticker
import com.ss.ugc.android.editor.core.nullToEmptySticker
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory
import com.volcengine.ckbase.utils.SizeUtil

class TextStickerFragment : CKPanelFragment<StickerViewModel>() {

    private lateinit var stickerViewModel: StickerViewModel     //文字贴纸逻辑
    private lateinit var stickerGesture: StickerGestureViewModel // 贴纸手势
    private lateinit var stickerUI: StickerUIViewModel          //文字状态通知
    /**
     * Snapshot compared on focus loss and in onDestroyView; only a difference triggers
     * updateTextSticker, after which the snapshot is reset to the current text.
     */
    private var textStrBefore: String = ""                                     //刚进文字面板时候编辑框内的文字内容

    companion object {
        /**
         * Argument key; every tab fragment built by the page adapter gets this boolean, set from
         * editorContext.isCoverMode().
         */
        const val COVER_MODE = "cover_mode"
    }

    override fun getCoreLayoutId(): Int =
        R.layout.editor_components_ck_texteditor_text_sticker

    /**
     * Called when the fragment is first attached to an context...
     * @param context The fragment's context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner and enabled from the start, so back
        // presses are taken over while the fragment lives and end the panel the same way the tab
        // bar's left icon does.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeFragment()
                editorContext.done()
            }
        })
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, but before any saved state has been restored in to the view.
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        hideBottomBar()

        stickerViewModel = StickerViewModel.get(requireActivity())
        stickerGesture = StickerGestureViewModel.get(requireActivity())
        stickerUI = StickerUIViewModel.get(requireActivity())
        stickerGesture.textPanelVisibility.value = true   // 显示贴纸手势界面

        // Keeps pages within five of the current one alive, so switching tabs does not rebuild
        // their fragments.
        requireView().findViewById<MultiPagesView>(R.id.text_multi_page).viewPager?.offscreenPageLimit = 5

        // If no sticker can be selected or added, the box stays as laid out and no focus is
        // requested.
        stickerViewModel.trySelectStickerOrAdd()?.let { sticker ->
            val stickerContent = emptyStickerToEmpty(sticker.content)
            requireView().findViewById<EditText>(R.id.input_text)?.let {
                it.setText(stickerContent)
                // 新增文字时设置默认时长
                if (isEmptyTextSticker(sticker.content)) {  // 新增文字
                    // Posted to run after the view's pending work, and only for a sticker whose
                    // content counts as empty, meaning a newly added one.
                    it.post {
                        stickerViewModel.setStickerDefaultTime()
                    }
                }
            }

            if (requireView().findViewById<EditText>(R.id.input_text) != null) {
                // Taken before requestFocus; the focus listener is installed later in
                // dealKeyboard, so this first focus does not refresh the snapshot itself.
                textStrBefore = requireView().findViewById<EditText>(R.id.input_text)?.text?.toString().toString()
                requireView().findViewById<EditText>(R.id.input_text)?.requestFocus()
            }
        }

        // Installed after the initial setText above, so filling the box on entry does not commit
        // an update.
        requireView().findViewById<EditText>(R.id.input_text)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Every edit is written into the current sticker and committed with
                // CommitLevel.COMMIT; nothing happens when there is no current sticker.
                stickerViewModel.curSticker()?.apply {
                    content = nullToEmptySticker(s.toString())
                    stickerViewModel.updateTextSticker(commitLevel = CommitLevel.COMMIT)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // 涉及到文字操作（删除，文本编辑等）
        stickerUI.textOperation.observe(
            viewLifecycleOwner
        ) { textOperation ->
            if (textOperation == null) {
                return@observe
            }
            when (textOperation.operation) {
                TextOperationType.DELETE_TEXT_STICKER -> {
                    closeFragment()
                }
                TextOperationType.EDIT -> {
                    enterTextEditMode()
                }
                else -> {
                    // do nothing
                }
            }
        }

        // 控制关闭文字面板
        stickerUI.closeTextPanelEvent.observe(
            viewLifecycleOwner
        ) { close ->
            if (close == null) {
                return@observe
            }
            // LiveData hands the latest value to a new observer once it is started, which is
            // before RESUMED, so a stale true left from an earlier panel cannot close this one on
            // entry.
            val isResumed = this@TextStickerFragment.lifecycle.currentState == Lifecycle.State.RESUMED
            if (isResumed && close) {
                closeFragment()
            }
        }

        // Cover mode reads a different selection key, so track changes outside the active mode do
        // not touch the box.
        val currentLiveData =
            if (editorContext.isCoverMode()) {
                editorContext.asLiveData<NLETrackSlot>("selected_video_cover_track_slot")
            } else {
                editorContext.asLiveData<NLETrackSlot>("selected_nle_track_slot")
            }

        // This is observed with the view lifecycle as owner, so it stops when this view is gone.
        // The view is reached with getView()?.
        currentLiveData.observe(viewLifecycleOwner) {
            val currentSticker = getCurrentSticker(editorContext)
            currentSticker?.let {
                val stickerContent = emptyStickerToEmpty(it.content)
                // Compared first because setText fires the TextWatcher, which would commit the
                // same content again.
                if (getView()?.findViewById<EditText>(R.id.input_text)?.text.toString() != stickerContent) {
                    getView()?.findViewById<EditText>(R.id.input_text)?.setText(stickerContent)
                }

            }
        }

        dealKeyboard()
        registerObservers()
    }

    private fun initView() {
        val config: GlobalUIConfig = ThemeStore.globalUIConfig
        // A non-positive themeColorRes falls back to the component's own theme color.
        val themeColor = if (config.themeColorRes > 0) config.themeColorRes else R.color.ck_editor_theme_color
        requireView().findViewById<MultiPagesView>(R.id.text_multi_page)?.run {
            val isCoverMode = editorContext.isCoverMode()
            val multiTabConfig = MultiTabConfig(
                menuItemName = "text",
                smallTabStyle = false,
                selectTextColorId = themeColor,
                leftIconClickAction = {
                    closeFragment()
                    editorContext.done()
                },
                showOnlyCover = isCoverMode,
                showBackBtn = true
            )
            setMultiPageAdapter(object : MultiPagesView.MultiPageAdapter {

                // Child fragment manager, so the tab fragments are nested in, and removed with,
                // this panel.
                private val fragmentManager = childFragmentManager

                override fun getFragmentManager(): FragmentManager {
                    return fragmentManager
                }

                override fun providerItemFragment(category: ResourceCategory): Fragment {
                    // Categories are matched by their localized names; any name that matches none
                    // of the four strings, for example an animation tab, gets TextAnimFragment.
                    val fragment = when (category.categoryName) {
                        getString(R.string.ck_text_keyboard) -> Fragment.instantiate(requireContext(), TextTransparentFragment::class.java.canonicalName?: "")
                        getString(R.string.ck_text_style) -> Fragment.instantiate(requireContext(), TextStyleFragment::class.java.canonicalName?: "")
                        getString(R.string.ck_text_flower) -> Fragment.instantiate(requireContext(), TextFlowerFragment::class.java.canonicalName?: "")
                        getString(R.string.ck_text_bubble) -> Fragment.instantiate(requireContext(), TextBubbleFragment::class.java.canonicalName?: "")
                        else -> Fragment.instantiate(requireContext(), TextAnimFragment::class.java.canonicalName?: "")
                    }
                    val bundle = Bundle()
                    bundle.putBoolean(COVER_MODE, editorContext.isCoverMode())
                    fragment.arguments = bundle
                    return fragment
                }

            })
            init(
                multiTabConfig
            )
        }
    }

    private fun enterTextEditMode() {

        // Refreshes the box from the current sticker, then makes sure the first tab is selected
        // without re-selecting it if it already is.
        getCurrentSticker(editorContext)?.let {
            val stickerContent = emptyStickerToEmpty(it.content)
            requireView().findViewById<EditText>(R.id.input_text)?.setText(stickerContent)
        }
        val multiTabLayout = requireView().findViewById<MultiPagesView>(R.id.text_multi_page).multiTabLayout
        if (multiTabLayout?.getTabAt(0)?.isSelected == true) {
            return
        }
        multiTabLayout?.getTabAt(0)?.select()
    }

    private fun registerObservers() {
        // Bound to the view lifecycle, so the shared observer instance below is detached when the
        // view is destroyed.
        stickerUI.selectStickerEvent.observe(viewLifecycleOwner, selectSticker)
    }

    /**
     * Created with the fragment, so the same instance is reused on each view recreation;
     * TextUtils.equals skips setText, and with it the TextWatcher commit, when the text already
     * matches.
     */
    private val selectSticker = Observer { _: SelectStickerEvent? ->
        stickerViewModel.curSticker()?.let { value ->
            val stickerContent = emptyStickerToEmpty(value.content)
            val text = view?.findViewById<EditText>(R.id.input_text)
            if (text != null) {
                if (!TextUtils.equals(stickerContent, text.text)) {
                    text.setText(stickerContent)
                }
            }
        }
    }

    // 处理键盘弹出/收起与页面切换、面板高度的联动
    private fun dealKeyboard() {
        // 选中第一个tab时，输入框可以输入内容
        requireView().findViewById<MultiPagesView>(R.id.text_multi_page).viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(positon: Int) {
                // Page 0 is the keyboard page: focusing the box there runs the focus listener,
                // which shows the keyboard, while leaving it clears focus and hides the keyboard.
                if (positon == 0) {
                    view?.findViewById<EditText>(R.id.input_text)?.requestFocus()
                } else {
                    view?.findViewById<EditText>(R.id.input_text)?.clearFocus()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // 输入框焦点变化时显示/隐藏键盘
        requireView().findViewById<EditText>(R.id.input_text)?.let {
            // On gaining focus, the cursor goes to the end, the snapshot is retaken, the keyboard
            // is shown and page 0 is selected. On losing focus, the keyboard is hidden, a changed
            // text is committed, and the pager leaves page 0.
            it.setOnFocusChangeListener { view, b ->
                // 点击输入框 弹出键盘，光标居于输入框末端
                if (b) {
                    with(view as EditText) {
                        isCursorVisible = true
                        setSelection(text.length)
                    }
                    textStrBefore = getView()?.findViewById<EditText>(R.id.input_text)?.text?.toString().toString()
                    KeyboardUtils.show(it, 0, true)
                    // 切换到文本输入tab页
                    requireView().findViewById<MultiPagesView>(R.id.text_multi_page).viewPager?.setCurrentItem(0, true)

                } else { // 点击其他位置 键盘消失 光标消失获取焦点
                    it.isCursorVisible = false
                    KeyboardUtils.hide(it)
                    if (textStrBefore != getView()?.findViewById<EditText>(R.id.input_text)?.text?.toString().toString()) {
                        stickerViewModel.updateTextSticker()
                        textStrBefore = getView()?.findViewById<EditText>(R.id.input_text)?.text?.toString().toString()
                    }
                    // 失去焦点时若停留在键盘页，则切换到下一页
                    val viewPager = requireView().findViewById<MultiPagesView>(R.id.text_multi_page).viewPager
                    if (viewPager != null && viewPager.currentItem == 0) {
                        // Moving to page 1 fires onPageSelected(1), whose clearFocus has no
                        // further effect since focus is already gone.
                        viewPager.setCurrentItem(1, true)
                    }
                }
            }
        }

        activity?.let {
            KeyboardUtils.observerKeyboard(it, object : OnKeyboardListener {
                fun onKeyboardHidden() {
                    view?.findViewById<EditText>(R.id.input_text)?.clearFocus()
                }

                // The panel grows to the keyboard height plus the tab strip, so the pages sit
                // exactly over the keyboard area; for example, an 800-pixel keyboard and a
                // 120-pixel strip give 920 pixels.
                override fun keyBoardShow(height: Int) {
                    requireView().findViewById<MultiPagesView>(R.id.text_multi_page).let {
                        it.layoutParams.apply {
                            this.height = height + it.multiTabLayoutHeight
                            it.layoutParams = this
                        }
                    }
                }

                override fun keyBoardHide(height: Int) {
                    // Clearing focus here runs the focus-loss branch, so hiding the keyboard by
                    // any means commits pending text and leaves page 0.
                    view?.findViewById<EditText>(R.id.input_text)?.clearFocus()
                    requireView().findViewById<MultiPagesView>(R.id.text_multi_page).let {
                        it.layoutParams.apply {
                            // Restores the fixed 245 dp panel height used when no keyboard is
                            // shown.
                            this.height = SizeUtil.dp2px(245f)
                            it.layoutParams = this
                        }
                    }
                }

                override fun keyBoardModify(heightBias: Int) {
                }
            })
        }
    }

    /**
     * Fetched through EditViewModelFactory with this fragment, separately from the
     * stickerViewModel field taken from the activity.
     */
    override fun provideEditorViewModel(): StickerViewModel =
        EditViewModelFactory.viewModelProvider(this).get(StickerViewModel::class.java)

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while requireView still returns the view, so a final
        // unsaved change is committed here.
        requireView().findViewById<EditText>(R.id.input_text)?.let {
            KeyboardUtils.hide(it)
            if(textStrBefore != requireView().findViewById<EditText>(R.id.input_text)?.text?.toString().toString()) {
                stickerViewModel.updateTextSticker()
                textStrBefore = requireView().findViewById<EditText>(R.id.input_text)?.text?.toString().toString()
            }
        }

        activity?.let {
            // Stops keyboard callbacks that would otherwise call requireView on a destroyed view.
            KeyboardUtils.clearObserver(it)
        }
        stickerViewModel.tryDeleteEmptySticker() // 移除空的文本贴纸
        // Undoes the visibility set in onViewCreated, after empty stickers have been removed.
        stickerGesture.textPanelVisibility.value = false
        super.onDestroyView()
    }

    override fun onConfirmClick() {
        super.onConfirmClick()
        // Emits the V1 close event with Unit, a separate stream from the closeTextPanelEvent this
        // fragment observes.
        stickerUI.closeTextPanelEventV1.value = Unit
    }
}
