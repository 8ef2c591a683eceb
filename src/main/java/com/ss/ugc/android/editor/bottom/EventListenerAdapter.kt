/*
 * Empty implementations of all four IEventListener callbacks, so a subclass overrides only the
 * events it cares about.
 */
package com.ss.ugc.android.editor.bottom

import com.ss.ugc.android.editor.base.functions.FunctionItem

open class EventListenerAdapter : IEventListener {
    override fun onFuncItemClicked(funcItem: FunctionItem) {
    }

    override fun onBackIconClick(parent: FunctionItem?) {
    }

    override fun onShowChildren(funcItem: FunctionItem) {

    }

    override fun onBackToRootState() {
    }


}
