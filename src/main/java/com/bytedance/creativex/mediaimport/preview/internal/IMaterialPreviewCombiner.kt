package com.bytedance.creativex.mediaimport.preview.internal

import android.view.View
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState

/**
 * 用于预览的组合类，提供了预览的入口
 */
interface IMaterialPreviewCombiner<DATA> {

    /**
     * 获取真正用于展示预览界面的View
     */
    fun getPreviewView(): IPreviewView<DATA>

    /**
     * 进入预览模式
     * @param data 对应的DATA数据
     * @param position 数据所在位置
     * @param category 进入预览时所在的分类
     */
    fun enterPreview(
        data: DATA,
        position: Int,
        state: MaterialSelectedState = MaterialSelectedState.NON_SELECTED,
        category: LocalMediaCategory.Type? = null)

    /**
     * 进入预览模式
     * @param transViewProvider 提供执行过渡动画的View
     */
    fun enterPreview(
        data: DATA,
        list: List<DATA>,
        position: Int,
        state: MaterialSelectedState = MaterialSelectedState.NON_SELECTED,
        transViewProvider: ((DATA) -> View?)? = null)

    /**
     * 退出预览模式
     */
    fun exitPreview()
}
