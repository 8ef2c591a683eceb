/*
 * Declares view ids for the top function bar's buttons. Each getter defaults to -1, so an
 * implementer overrides only the ids it provides.
 */
package com.ss.ugc.android.editor.components.base.topfunctionbar

interface ITopFunctionBarView {

    val closeVIewId: Int
        get() = -1

    val exitTemplateViewId: Int
        get() = -1

    /*顶部分辨率及帧率区域按钮id*/
    val resolutionViewId: Int
        get() = -1

    val resolutionValueViewId: Int
        get() = -1

    val completeViewId: Int
        get() = -1

    val templateViewId: Int
        get() = -1

    val saveTemplateSettingViewId: Int
        get() = -1

    val coordinatePositionViewId: Int
        get() = -1

}
