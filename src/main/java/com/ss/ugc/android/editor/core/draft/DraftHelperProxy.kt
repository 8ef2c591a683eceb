/*
 * Wraps an IDraftHelper so that each call except onFlush goes through a java.lang.reflect.Proxy
 * whose handler is a DynamicProxy around the wrapped helper. A new proxy is built on every such
 * call, while onFlush calls the helper directly.
 */
package com.ss.ugc.android.editor.core.draft

import com.ss.ugc.android.editor.core.proxy.DynamicProxy
import com.ss.ugc.android.editor.core.proxy.classLoader

import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashMap

class DraftHelperProxy(private val draftHelper: IDraftHelper) : IDraftHelper {
    override fun onInitDraft() = getProxy().onInitDraft()

    override fun onGetDraftById(draftID: String?): DraftItem? = getProxy().onGetDraftById(draftID)

    override fun onGetDrafts(): ArrayList<DraftItem> = getProxy().onGetDrafts()

    override fun onLoadDrafts(): HashMap<String, DraftItem> = getProxy().onLoadDrafts()

    override fun onSaveDraft(draft: DraftItem) {
        getProxy().onSaveDraft(draft)
    }

    override fun onDeleteDraft(draftID: String) {
        getProxy().onDeleteDraft(draftID)
    }

    override fun onFlush() {
        draftHelper.onFlush()
    }

    /**
     * The proxy is built with the wrapped helper's class loader, and the cast holds because
     * IDraftHelper is the only interface it implements.
     */
    private fun getProxy(): IDraftHelper = Proxy.newProxyInstance(
        draftHelper.classLoader(),
        arrayOf(IDraftHelper::class.java),
        DynamicProxy(draftHelper)
    ) as IDraftHelper
}
