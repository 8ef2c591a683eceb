/*
 * Serves filters from bundled JSON files, so there is no download step. getFilterList parses the
 * list synchronously and passes it to success, and getFilterItem hands the item straight back as
 * ready.
 */
package com.volcengine.ck.res.filter

import android.text.TextUtils
import com.volcengine.ck.res.ResHelper
import com.volcengine.ck.res.bean.FilterItem
import com.volcengine.ck.res.bean.FilterList
import com.volcengine.ck.res.sticker.ResourceListener
import com.volcengine.ckbase.singleton.GsonSingleton
import java.io.File
import java.util.Locale

class LocalFilterFetcher : IFilterFetcher {

    override fun getFilterList(
        success: ((MutableList<FilterItem>) -> Unit)?,
        failed: ((errorCode: Int, msg: String) -> Unit)?
    ) {
        success?.invoke(getFilterListFromLocal())
    }

    override fun getFilterItem(filterItem: FilterItem, listener: ResourceListener<FilterItem>) {
        listener.onSuccess(filterItem)
    }

    private fun getFilterListFromLocal(): MutableList<FilterItem> {
        // Any default language other than zh, such as en or ja, picks the English list.
        val filterListFile = if (!TextUtils.equals(Locale.getDefault().language, "zh")) {
            ResHelper.getFilterResPath("filters_en.json")
        } else {
            ResHelper.getFilterResPath("filters.json")
        }
        // Read or parse errors are thrown from this call, and failed is never invoked.
        val strFilterJsonString = File(filterListFile).readText()
        val filterBean = GsonSingleton.gson.fromJson(
            strFilterJsonString,
            FilterList::class.java
        )
        filterBean.filters.forEach { it ->

            if (it.resource.isNotEmpty()) {
                it.resource = ResHelper.getFilterResPath(it.resource)
            }
            it.icon = ResHelper.getFilterResPath(it.icon)
        }
        return filterBean.filters.toMutableList()
    }
}
