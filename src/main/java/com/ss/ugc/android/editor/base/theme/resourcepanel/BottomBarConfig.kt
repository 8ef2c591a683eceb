package com.ss.ugc.android.editor.base.theme.resourcepanel

import android.view.View
import com.ss.ugc.android.editor.base.R

/**
 * The bar under a panel: its title, the confirm button's icon and action, and an optional extra
 * view with its own action. Panels name the title and the confirm action in several ways (topTitle;
 * confirmListener, onConfirmClick, onConfirm, onConfirmClickListener, confirmCallback); each is
 * accepted, a name given wins over the positional one.
 */
class BottomBarConfig(
    title: String = "",
    val confirmIcon: Int = R.drawable.editor_resview_ic_confirm,
    onConfirmBtnClick: (() -> Unit)? = null,
    val enableExtendFunction: Boolean = false,
    val extendFunctionView: View? = null,
    val onExtendViewClick: (() -> Unit)? = null,
    topTitle: String? = null,
    confirmListener: (() -> Unit)? = null,
    onConfirmClick: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onConfirmClickListener: (() -> Unit)? = null,
    confirmCallback: (() -> Unit)? = null
) {
    val panelName: String = topTitle ?: title
    val onConfirmBtnClick: (() -> Unit)? = confirmListener ?: onConfirmClick ?: onConfirm
        ?: onConfirmClickListener ?: confirmCallback ?: onConfirmBtnClick
}
