/*
 * Contract for supplying filter items: one call lists them through optional callbacks, the other
 * reports one item's resource state through a ResourceListener.
 */
package com.volcengine.ck.res.filter

import com.volcengine.ck.res.bean.FilterItem
import com.volcengine.ck.res.sticker.ResourceListener

interface IFilterFetcher {

    /**
     * 获取滤镜列表
     * @param success 成功回调
     * @param failed 失败回调
     */
    fun getFilterList(success: ((MutableList<FilterItem>) -> Unit)? = null,
                      failed: ((errorCode: Int, msg: String) -> Unit)? = null)

    /**
     * 获取滤镜资源下载状态等信息
     */
    fun getFilterItem(filterItem: FilterItem, listener: ResourceListener<FilterItem>)

}
