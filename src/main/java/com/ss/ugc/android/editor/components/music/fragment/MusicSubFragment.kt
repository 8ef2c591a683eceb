/*
 * A paged music list fragment that fetches pages through the music module's fetcher and appends
 * them to an online adapter. It also reports item clicks and impressions, and posts a chosen track
 * on the "key_add_audio" bus before closing its parent fragment. The first call to
 * setUserVisibleHint with true shows the loading state and loads page 0. Scrolling to the end at
 * rest increments pageIndex and loads the next page, with isLoadingPage and the last response's
 * hasMore blocking extra requests. On the search tab (type 2), a keyboard search resets paging and
 * reloads. All coroutines run on the main dispatcher under one Job, which is cancelled in
 * onDestroy.
 */
package com.ss.ugc.android.editor.components.music.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.listener.IItemClickListener
import com.ss.ugc.android.editor.base.monitior.RecyclerEventHelper
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.base.music.IMusicFetcher.MusicCustomRequest
import com.ss.ugc.android.editor.base.music.IMusicFetcher.MusicCustomResponse
import com.ss.ugc.android.editor.base.music.IMusicFetcher.MusicSubConfig
import com.ss.ugc.android.editor.base.network.IFetchListener
import com.ss.ugc.android.editor.base.network.IScrollRequest
import com.ss.ugc.android.editor.base.network.NetException
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.music.BaseMusicListAdapter
import com.ss.ugc.android.editor.components.music.BaseMusicListFragment
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig
import com.ss.ugc.android.editor.components.music.MusicModule
import com.ss.ugc.android.editor.components.music.adapter.OnlineMusicListAdapter
import com.ss.ugc.android.editor.components.music.tools.MusicDownloader
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.Toaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MusicSubFragment : BaseMusicListFragment(), IScrollRequest, CoroutineScope {

    companion object {

        const val TAG = "MusicSubFragment"

        private const val KEY_MUSIC_CONFIG = "KEY_MUSIC_CONFIG"

        /**
         * Stores the config as a serializable argument; onViewCreated reads it back into config,
         * so a fragment built without this factory has a null config.
         */
        fun newInstance(subConfig: MusicSubConfig): MusicSubFragment {
            val fragment = MusicSubFragment()
            val bundle = Bundle().apply {
                putSerializable(KEY_MUSIC_CONFIG, subConfig)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Wraps only a type and an optional extra bundle into a MusicSubConfig, leaving its other
         * fields at their defaults.
         */
        fun newInstance(type: Int, extra: Bundle? = null): MusicSubFragment {
            return newInstance(MusicSubConfig(type, extra = extra))
        }

    }

    /**
     * The Main dispatcher makes every launch block and fetch callback start on the UI thread, and
     * cancelling this Job in onDestroy cancels the coroutines launched from it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    var config: MusicSubConfig? = null

    private var hasBindRecyclerView = false

    var musicResponse: MusicCustomResponse? = null

    /**
     * Zero-based page number sent with each request. It is incremented before each
     * scroll-triggered load and reset to 0 by refreshData, so the third scroll-triggered load of a
     * list asks for page 3.
     */
    var pageIndex = 0

    private var mIsFirstVisible = true

    /**
     * Set only by the scroll handler before a next-page load and cleared by both fetch callbacks,
     * so a second end-of-list scroll is ignored while a page request is pending.
     */
    @Volatile
    private var isLoadingPage = false

    val pageSize = 20

    private val recyclerEventHelper: RecyclerEventHelper = RecyclerEventHelper()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Falls back to 20 when the music module returns no config.
     */
    val maxSelectMusicCount = MusicModule.instance.getMusicModuleConfig()?.maxSelectMusicCount ?: 20

    val nleEditorContext: NLEEditorContext by lazy { ContextProvider.get(requireActivity()) }

    private val itemClickListener = object : IItemClickListener<MusicItem> {
        override fun onItemClick(item: MusicItem, position: Int) {
            ReportUtils.doReport("video_edit_audio_click",
                    mutableMapOf("audio_id" to item.id.toString(), "audio_name" to item.title))
        }
    }

    /**
     * Keys of the sparse array are treated as adapter positions, and each position with an item
     * sends one show report; positions with no item are skipped.
     */
    private val visibleListener = fun(it: SparseArray<View>) {
        val size = it.size()
        if (size > 0) {
            for (index in 0 until size) {
                val key: Int = it.keyAt(index)
                val item = musicListAdapter.getItem(key)
                item?.let { musicItem ->
                    ReportUtils.doReport("video_edit_audio_show",
                            mutableMapOf("audio_id" to musicItem.id.toString(), "audio_name" to musicItem.title))
                }
            }
        }
    }

    //onlineMusicAdapter的initAdapter
    val musicListAdapter: OnlineMusicListAdapter by lazy {
        // The selection callback first blocks adding when ReportUtils.musicCnt equals the maximum,
        // using exact equality. It then prefers the downloaded file path over the item's uri and
        // posts a SelectedMusicInfo only if that file exists. The parent fragment is closed
        // whether or not the file was found.
        OnlineMusicListAdapter(
                configMusicItem(),
                itemClickListener,
                this,
                { music: MusicItem ->
                    if (ReportUtils.musicCnt == maxSelectMusicCount) {
                        Toaster.show("添加已达最大数量")
                        return@OnlineMusicListAdapter
                    }

                    val path = MusicDownloader.getDownloadedPath(music) ?: music.uri
                    if (FileUtil.isFileExist(path)) {
                        LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java)
                                .postValue(SelectedMusicInfo(music.title, path, music.musicUrs))
                    } else {
                        Toaster.show("[${music.title}] audio file path is not exist.")
                    }
                    //TODO delete current fragment directly
                    parentFragment?.let {
                        FragmentHelper().closeFragment(it)
                    }
                })
    }

    /**
     * OnlineMusicAdapter
     */
    private fun configMusicItem(): MusicItemViewConfig {
        // Type 1 is treated as the local-music tab, which also selects the local empty text in
        // configDefEmptyView.
        val isLocal = config?.type == 1
        return MusicItemViewConfig.Builder()
                .setIsLocalMusic(isLocal)
                .setNeedShowFooter(false)
                .setEnableMusicWave(true)
                .setUsePlayIcon(true)
                .setHideIconWhenPlayMusic(false)
                .setItemLayout(R.layout.adv_layout_music_list_item)
                .setPlaceHolderDrawable(R.drawable.default_music_item_icon)
                .build()
    }

    override fun getContentView(): Int {
        return R.layout.music_fragment_music_list
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.musicRecyclerList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Config is restored before initView, which decides from config.type whether to show the
        // search bar.
        arguments?.run {
            config = getSerializable(KEY_MUSIC_CONFIG) as MusicSubConfig?
        }
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // type 2 is the search tab
        if (config?.type == 2) {
            requireView().findViewById<LinearLayout>(R.id.adv_ll_music_search_parent).visibility = View.VISIBLE
            // IME actions UNSPECIFIED and SEARCH both start a search; other actions return false
            // so the default handling runs. The text passed to refreshData is not what the request
            // uses, because configParams reads the field again.
            requireView().findViewById<EditText>(R.id.adv_et_search).setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(v)
                    val trim = requireView().findViewById<EditText>(R.id.adv_et_search).text.toString()
                    refreshData(trim.trim())
                    return@setOnEditorActionListener true
                } else {
                    return@setOnEditorActionListener false
                }
            }
        }
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Updated in onScrolled from the linear layout manager, so it holds the last visible
            // position seen when scrolling stops.
            var lastVisibleItem = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                launch {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动
                        // With 20 items loaded and position 19 last visible, 19 + 1 equals
                        // itemCount 20, so the end of the list counts as reached and the next page
                        // loads.
                        val playLastVisibleItem = lastVisibleItem + 1
                        val recyclerView = getRecyclerView()
                        val recyclerViewAdapter = recyclerView?.adapter
                        if (recyclerView != null && recyclerViewAdapter != null && playLastVisibleItem == recyclerViewAdapter.itemCount) {
                            // A null musicResponse, before any page has arrived, does not block
                            // loading; only an explicit hasMore of false or a pending load does.
                            if (musicResponse?.hasMore == false || isLoadingPage) {
                                return@launch
                            }
                            isLoadingPage = true
                            pageIndex++
                            loadData(false)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    lastVisibleItem = it.findLastVisibleItemPosition()
                }
            }
        })
    }

    /**
     * Does nothing when the fragment has no context or the service is not an InputMethodManager.
     */
    private fun hideSoftInput(v: TextView) {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun configDefEmptyView(parent: ViewGroup): View? {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.adv_music_default_empty_state, parent, false)
        // A null config uses the default text, the same as any type other than 1 or 2.
        val emptyText = when (config?.type ?: 0) {
            1 -> {
                getString(R.string.ck_music_none_local)
            }
            2 -> {
                getString(R.string.ck_music_none_default)
            }
            else -> {
                getString(R.string.ck_music_none)
            }
        }
        inflate.findViewById<TextView>(R.id.tv_adv_music_empty)?.text = emptyText
        return inflate
    }

    /**
     * Clears the adapter and sets its hasMore back to true so a finished earlier list does not
     * stop paging of the new results. The page index restarts at 0.
     */
    private fun refreshData(trim: String) {
        pageIndex = 0
        getPageState().postValue(CommonUiState.LOADING)
        musicListAdapter.reset()
        musicListAdapter.hasMore = true
        loadData(false)
    }

    /**
     * Each call launches a coroutine that refreshes config.value, sends one request for the
     * current pageIndex, and handles the result in the listener below.
     */
    override fun loadData(isRetry: Boolean) {
        launch {
            val musicFetcher = MusicModule.instance.getMusicFetcher()
            if (isRetry) {
                getPageState().postValue(CommonUiState.LOADING)
            }
            configParams()
            // Page size is fixed at 20, so page 2 covers items 40 to 59 when the backend pages by
            // size.
            val request = MusicCustomRequest(config!!, pageIndex, pageSize)
            val listener = object : IFetchListener<MusicCustomResponse> {
                override fun onSuccess(response: MusicCustomResponse) {
                    isLoadingPage = false
                    musicResponse = response
                    musicListAdapter.hasMore = response.hasMore
                    // A null or empty data list posts EMPTY even when it is a later page;
                    // otherwise the page is appended after items already shown.
                    if (response.data.isNullOrEmpty()) {
                        getPageState().postValue(CommonUiState.EMPTY)
                    } else {
                        getPageState().postValue(CommonUiState.NONE)
                        musicListAdapter.append(response.data)
                    }
                    (parentFragment as? ILoadMusicListState)?.run {
                        onFetchMusicListCompleted()
                    }
                    // Called after each success, but the helper is wired only once because of
                    // hasBindRecyclerView.
                    bindRecyclerEvent()
                }

                override fun onFailure(ex: NetException) {
                    isLoadingPage = false
                    DLog.e(TAG, "fetchMusicList::onFailure, cause = ${ex.msg}")
                    // A failure posts EMPTY and leaves pageIndex at the value it was incremented
                    // to.
                    getPageState().postValue(CommonUiState.EMPTY)
                    (parentFragment as? ILoadMusicListState)?.run {
                        onFetchMusicListFailed(ex)
                    }
                }
            }

            musicFetcher.fetchCustomMusic(request, listener)
        }
    }

    /**
     * Type 0 puts the template id from the template service into config.value, which stays null
     * when no service is registered. Type 2 uses the trimmed search text, and other types keep the
     * value they already have.
     */
    internal fun configParams() {
        when (config?.type ?: 0) {
            0 -> {
                config?.value = CKServiceProvider.templateService?.getTemplateId(requireActivity())
            }
            2 -> {
                val trim = requireView().findViewById<EditText>(R.id.adv_et_search).text.toString().trim()
                config?.value = trim
            }
            else -> {
            }
        }
    }

    internal fun bindRecyclerEvent() {
        if (!hasBindRecyclerView) {
            // The wiring is posted to the main looper, so it runs after the current message has
            // finished and the flag is set only when it has run.
            handler.post {
                recyclerEventHelper.recyclerView = getRecyclerView()
                recyclerEventHelper.onVisibleCallback = visibleListener
                hasBindRecyclerView = true
            }
        }
    }

    /**
     * [BaseMusicListFragment]需要上层提供的adapter
     */
    override fun provideMusicListAdapter(): BaseMusicListAdapter {
        return musicListAdapter
    }

    /**
     * Scrolls only to a target outside the visible range. For example, with items 3 to 8 visible,
     * position 10 scrolls and position 5 does not.
     */
    override fun requestScroll(position: Int) {
        getRecyclerView()?.let {
            //判断当前RecyclerView的显示区域内是否包含要滚动的位置
            val layoutManager = it.layoutManager as LinearLayoutManager

            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
            if (position < firstItemPosition || position > lastItemPosition) {
                it.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Detaching the helper drops its references to the RecyclerView and to the visibility
     * callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        coroutineContext[Job]?.cancel()
        recyclerEventHelper.recyclerView = null
        recyclerEventHelper.onVisibleCallback = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Playback pauses when the tab is hidden; the config check skips this for a fragment whose
        // arguments have not been read yet.
        if (!isVisibleToUser && config != null && musicListAdapter.isPlaying()) {
           musicListAdapter.onPause()
        }
        // The initial load happens only here, so the list stays unloaded until the hint is first
        // delivered with true.
        if (isVisibleToUser && mIsFirstVisible) {
            getPageState().postValue(CommonUiState.LOADING)
            loadData(false)
            mIsFirstVisible = false
        }
    }
}
