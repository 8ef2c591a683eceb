package com.ss.ugc.android.editor.bottom

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.bottom.functionbar.IFunctionBarView

/**
 * In FunctionBarController, init must run exactly once before show, hide and getFunctionManager.
 * Those methods throw IllegalStateException before init, and a second init throws as well.
 * Handlers added before init are dropped. Track selection drives which function list is shown.
 */
interface IFunctionBarController {
    /**
     * 底部功能界面视图
     */
    var functionBarView: IFunctionBarView

    /**
     * 底部功能条需要所有的功能逻辑 handler。寻特定功能实现其功能
     * 如果你需要特殊处理一些点击事件，可以通过调用该方法再设置一个自己的 handler
     * 该方法需在控制器 init() 之后调用才会生效
     * @param functionHandler 自定义的逻辑 handler 工具。你可以通过这个自定义一些逻辑
     */
    fun addFunctionHandler(functionHandler: IFunctionHandler)

    /**
     * 设置底部功能条的显示形态
     * @param funcBarConfig 功能条配置，为空时使用 EditorSDK 的默认配置
     */
    fun init(funcBarConfig: EditorConfig.IFunctionBarConfig? = null)

    /**
     * 控制器事件监听
     */
    fun addEventListener(eventListener: IEventListener)

    /**
     * 监听轨道选中状态
     */
    fun handleTrackSelection(track: NLETrack?, trackSlot: NLETrackSlot?)

    /**
     * 获取功能管理类
     * @return 此时将不是 null
     */
    fun getFunctionManager(): IFunctionManager

    /**
     * 底部功能条展示
     */
    fun show()

    /**
     * 底部功能条隐藏
     */
    fun hide()

    /**
     * 如果正在显示二次面板，则直接关闭，否则返回上一级列表
     * @return 已在根列表时返回 false
     */
    fun onBackPressed(): Boolean

    /**
     * 触发 Transaction 功能项，显示其面板
     */
    fun showTransactionPanel()
}
