/*
 * Drives the editor's bottom function bar: init builds the root item list from a given or SDK
 * default config, hands it to a shared view model and a tree helper, and wires a manager and a
 * dispatch handler. Clicks, back-icon and back-to-root events arrive as view-model LiveData
 * observed in handleEvent, are passed to registered listeners, and clicks then go to the dispatch
 * handler. Selecting a track slot opens an edit-mode child list, and deselecting returns to the
 * root or to a config-chosen parent. isEditMode, prevEditModeItem and the open panel's tag are
 * shared by these paths. The one-argument init must run exactly once, before show, hide or
 * getFunctionManager.
 */
package com.ss.ugc.android.editor.bottom

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.functions.FuncBarSettingsManager
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.GenFunctionHandler
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.base.functions.IFunctionHandlerRegister
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.base.functions.ShowPanelFragmentEvent
import com.ss.ugc.android.editor.bottom.functionbar.HorizontalFuncBarView
import com.ss.ugc.android.editor.bottom.functionbar.IFunctionBarView
import com.ss.ugc.android.editor.bottom.handler.FunctionDispatchHandler
import com.ss.ugc.android.editor.bottom.manager.FunctionItemTreeHelper
import com.ss.ugc.android.editor.bottom.manager.FunctionManagerImpl
import com.ss.ugc.android.editor.bottom.mvi.FunctionBarViewModel
import com.ss.ugc.android.editor.core.vm.EditViewModelFactory

/**
 * 底部功能条管理
 */
internal class FunctionBarController(
    private val activity: FragmentActivity,
    private val funcBarContainerViewId: Int,
    private val optPanelContainerViewId: Int
) : IFunctionBarController,
    LifecycleObserver {

    /**
     * Default view is the horizontal bar bound to this controller; it is a var, so it can be
     * replaced before show.
     */
    override var functionBarView: IFunctionBarView = HorizontalFuncBarView(activity, this)

    //底部功能条配置
    private var functionBarConfig: EditorConfig.IFunctionBarConfig? = null

    //功能条点击事件分发
    private var functionDispatchHandler: FunctionDispatchHandler? = null

    /**
     * Stays null if the config yields no item list; onBackPressed then returns false without
     * navigating.
     */
    private var functionItemTreeHelper: FunctionItemTreeHelper? = null
    /**
     * Keeps registration order, which is the order in which every callback is delivered.
     */
    private val eventListenerList: ArrayList<IEventListener> = arrayListOf()

    //在调用 show() 之前，是否已经 init 过了。
    private var hasInitialized: Boolean = false

    //返回上一级之前所在的编辑形态功能项，取消选中轨道时用它代替当前项
    private var prevEditModeItem: FunctionItem? = null

    //当前是否处于选中轨道后的编辑形态列表
    private var isEditMode: Boolean = false

    //当前展开的二级面板 Fragment 的标签
    private var currentPanelFragmentTag: String? = null
    /**
     * Fetched on first use and scoped to the activity, so other code calling
     * FunctionBarViewModel.get with the same activity shares this state.
     */
    private val functionBarViewModel by lazy { FunctionBarViewModel.get(activity) }

    private var functionManager: IFunctionManager? = null

    /**
     * Only registers for lifecycle events so onDestroy runs; calling init() with no arguments on
     * this class picks this overload, not init(null).
     */
    fun init() {
        activity.lifecycle.addObserver(this)
    }

    /**
     * 所有初始化操作
     * 该方法应在 [show] 之前调用
     * @param funcBarConfig 自定义当前的剪辑形态。用于指导底部功能条的显示，为空时使用 EditorSDK 的默认配置
     */
    override fun init(funcBarConfig: EditorConfig.IFunctionBarConfig?) {
        // A second call would add the LiveData observers again and rebuild the tree, so it is
        // rejected.
        if (hasInitialized) {
            throw IllegalStateException("Duplicate initialization.")
        }
        functionBarConfig = funcBarConfig
            ?: EditorSDK.getInstance().functionBarConfig()
        // If the config returns null, the tree helper, manager and dispatch handler all stay null,
        // and getFunctionManager would then throw at its non-null assertion.
        functionBarConfig?.createFunctionItemList()?.let {
            functionBarViewModel.setRootFunctionList(it)
            functionItemTreeHelper = FunctionItemTreeHelper(it)
        }
        functionItemTreeHelper?.let {
            functionManager = FunctionManagerImpl(
                functionBarViewModel,
                it,
                functionHandlerRegister
            )
                .apply {
                    // Created inside apply so the dispatch handler receives the new manager.
                    functionDispatchHandler = FunctionDispatchHandler(activity, this)
                }
        }
        // Observers are attached before the flag is set, so events can arrive only after init has
        // done its setup.
        handleEvent()
        hasInitialized = true
    }

    override fun addEventListener(eventListener: IEventListener) {
        // Uses equals, so adding the same listener twice keeps a single entry.
        if (!eventListenerList.contains(eventListener)) {
            eventListenerList.add(eventListener)
        }
    }

    override fun addFunctionHandler(functionHandler: IFunctionHandler) {
        // Before init the dispatch handler is null and the handler is dropped without error.
        functionDispatchHandler?.addHandler(functionHandler)
    }

    /**
     * 监听轨道选中状态。
     * 如果有选中的，则 [trackSlot] 为选中的轨道片段
     * 如果没有选中的，则 [trackSlot] 为 null
     * 请在合适的地方调用该方法，当轨道切换后，底部功能条会根据轨道信息去召回对应的功能条列表
     * @param track 选中的轨道信息。选中则非空，未选中则为空
     * @param trackSlot 选中的轨道片段信息。选中则非空，未选中则为空
     */
    override fun handleTrackSelection(track: NLETrack?, trackSlot: NLETrackSlot?) {
        // Edit mode opens only when the manager, the track and the config's onTrackSelected result
        // are all non-null; otherwise the bar is left unchanged.
        if (trackSlot != null) {
            functionManager?.let { manager ->
                track?.let { nleTrack ->
                    functionBarConfig?.onTrackSelected(nleTrack, trackSlot, manager)
                        ?.let { selectedItem ->
                            showEditFuncList(selectedItem)
                        }
                }
            }

        } else {
            // Deselecting first closes any open panel fragment.
            closeBottomPanelIfNeeded()
            var item: FunctionItem? = functionBarViewModel.currentItem
            // In edit mode the item saved by the last back step replaces the current item, so the
            // intercept check looks at the item the user had left; both edit-mode fields are then
            // reset.
            if (isEditMode) {
                item = prevEditModeItem ?: item
                prevEditModeItem = null
                isEditMode = false
            }
            navigateToRoot(item)
        }


    }

    /**
     * 导航回根列表项
     *
     * @param item 可选参数，配置拦截时展开它的父项
     */
    private fun navigateToRoot(item: FunctionItem?) {
        // A null item, or a config answering false, goes straight to the root list.
        val shouldInterceptToRoot =
            item?.let { functionBarConfig?.shouldInterceptToRoot(it) } ?: false
        if (shouldInterceptToRoot) {
            // When intercepting, an item without a parent leaves the bar as it is.
            item?.parent?.let {
                expendChild(it)
            }
        } else {
            functionBarView.backToRoot()
        }
    }

    override fun getFunctionManager(): IFunctionManager {
        if (!hasInitialized) {
            throw IllegalStateException("You haven not init BottomPanel yet.")
        }
        return functionManager!!
    }

    override fun show() {
        if (!hasInitialized) {
            throw IllegalStateException("You haven not init BottomPanel yet.")
        }
        functionBarView.show(funcBarContainerViewId, activity)
    }

    override fun hide() {
        if (!hasInitialized) {
            throw IllegalStateException("You haven not init BottomPanel yet.")
        }
        functionBarView.hide()
    }

    /**
     * Order matters: an open panel consumes the back press alone; otherwise the dispatch handler
     * hears onBack before the list moves up one level.
     */
    override fun onBackPressed(): Boolean {
        if (closeBottomPanelIfNeeded()) return true
        functionDispatchHandler?.onBack()
        if (functionItemTreeHelper == null) return false
        return handleBackIconClick(functionBarViewModel.currentItem)
    }

    override fun showTransactionPanel() {
        // This goes straight to the dispatch handler, so listeners get no onFuncItemClicked for
        // the transaction item.
        functionBarConfig?.createTransactionItem()?.let {
            functionDispatchHandler?.onItemClicked(it)
        }
    }


    /**
     * 处理返回按钮点击事件
     *
     * @param currentItem 当前选中的功能项
     */
    private fun handleBackIconClick(currentItem: FunctionItem?): Boolean {
        //已经处于根列表状态，不消费返回事件
        if (functionBarViewModel.isRootState()) {
            // Returning false lets the caller handle the back press, for example by leaving the
            // screen.
            return false
        }
        var curItem: FunctionItem? = null
        if (currentItem == null) {
            //没有当前项时，返回到最外层功能列表
            functionBarView.backToRoot()
        } else {
            //从树中查找 currentItem 的父级
            curItem = findParentItem(currentItem)
            // Goes to the root when no parent is found or the parent has type "root_item";
            // otherwise the parent's list is expanded.
            if (curItem == null) {
                //找不到父级时，直接返回到第一层列表
                functionBarView.backToRoot()
            } else if (curItem.type == "root_item") {
                //父级为根项，返回到最外层功能列表
                functionBarView.backToRoot()
            } else {
                functionManager?.expandFuncItem(curItem)
                if (isEditMode) {
                    // Saves the item being left, so a later deselection can check it in
                    // navigateToRoot.
                    prevEditModeItem = currentItem
                }
            }
        }
        // Listeners get curItem: null with no current item or no parent found, and the "root_item"
        // parent when that branch ran.
        for (listener in eventListenerList) {
            listener.onBackIconClick(curItem)
        }
        // Any non-root state consumes the back press, even when it only jumped to the root.
        return true
    }

    /**
     * 绑定父级后展开编辑形态的功能列表
     */
    private fun showEditFuncList(item: FunctionItem) {
        // Binding from parentType lets findParentItem return item.parent directly later, without
        // searching the tree.
        item.parentType?.let {
            functionItemTreeHelper?.bindParent(item, it)
        }
        isEditMode = true
        expendChild(item)
    }

    /**
     * 找出当前 Item 的父项
     */
    private fun findParentItem(curItem: FunctionItem): FunctionItem? {
        //如果已经绑定了 Parent，则直接取出返回
        return curItem.parent ?: functionItemTreeHelper?.findParent(curItem)
    }

    private fun expendChild(parent: FunctionItem) {
        //请求对应的二级列表
        functionManager?.let {
            // Depth in the tree is computed by the manager; without a manager no list is shown,
            // but listeners are still told.
            val depth = it.getDepthInFunctionTree(parent)
            functionBarViewModel.showChildList(parent, depth)
        }
        for (listener in eventListenerList) {
            listener.onShowChildren(parent)
        }
    }

    private fun handleEvent() {
        // Each emission is a pair whose second element is the clicked item; listeners run before
        // the dispatch handler.
        functionBarViewModel.funcItemClickState.observe(activity) {
            if (it != null) {
                for (listener in eventListenerList) {
                    listener.onFuncItemClicked(it.second)
                }
                functionDispatchHandler?.onItemClicked(it.second)
            }
        }
        // Only true values act; a false emission does nothing.
        functionBarViewModel.backToRootStateChanged.observe(activity) {
            if (it) {
                for (listener in eventListenerList) {
                    listener.onBackToRootState()
                }
                closeBottomPanelIfNeeded()
            }
        }
        // The Boolean result is ignored here; only onBackPressed returns it.
        functionBarViewModel.backIconClickState.observe(activity) { item ->
            handleBackIconClick(item)
        }
        EditViewModelFactory.viewModelProvider(activity)
            .get(ShowPanelFragmentEvent::class.java).showPanelFragmentEvent.observe(activity) {
                // Keeps the most recent panel tag; it is not cleared after closing, so a later
                // lookup simply finds no fragment.
                currentPanelFragmentTag = it
            }
    }

    /**
     * 如果底部面板打开了，则关闭它
     */
    private fun closeBottomPanelIfNeeded(): Boolean {
        //是否拦截关闭底部面板。true 认定为正在显示底部面板，并进行拦截
        var isInterceptCloseBottomPanel = false
        // Returns true only if a fragment with that tag still exists and was closed.
        if (currentPanelFragmentTag != null) {
            activity.supportFragmentManager.findFragmentByTag(currentPanelFragmentTag)?.let {
                FragmentHelper().closeFragment(it)
                isInterceptCloseBottomPanel = true
            }
        }
        return isInterceptCloseBottomPanel
    }

    /**
     * Initialised with the object, so it already exists when init passes it to the manager; a null
     * handler from a generator is skipped.
     */
    private val functionHandlerRegister = object : IFunctionHandlerRegister {
        override fun onRegister(genFunctionHandler: GenFunctionHandler) {
            genFunctionHandler.create(activity, optPanelContainerViewId)?.let { handler ->
                functionDispatchHandler?.addHandler(handler)
            }
        }

    }

    /**
     * Detaches this observer, drops all listeners and clears FuncBarSettingsManager, which is
     * shared across the app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.lifecycle.removeObserver(this)
        eventListenerList.clear()
        FuncBarSettingsManager.clear()
    }
}
