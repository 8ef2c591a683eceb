/*
 * Defines what a source of editor resources must offer: readiness checks, cache paths, fetching
 * single resources, panel categories and resource lists, and building text and ratio lists. Fetch
 * calls with a listener report back through it, while the get methods and
 * fetchTextPanelCategoryList return their results directly. clearCache is a suspend function, so
 * it can only be called from a coroutine.
 */
package com.ss.ugc.android.editor.base.resource.base

import com.ss.ugc.android.editor.base.ResourceConfig
import com.ss.ugc.android.editor.base.listener.ResourceDownloadListener
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.listener.SimpleResourceListener
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.core.api.params.CanvasRatio

import java.lang.ref.WeakReference

interface IResourceProvider {
    fun isUseBuildInResource(): Boolean
    val resourceConfig: ResourceConfig
    /**
     * The category listener is held through a WeakReference, so the caller must keep its own
     * strong reference or the listener can be collected and its callbacks lost.
     */
    fun getResourceCategoryListListener(): WeakReference<ResourceListListener<ResourceCategory>>?
    fun setResourceCategoryListListener(resourceCategoryListListener: WeakReference<ResourceListListener<ResourceCategory>>?)
    fun isResourceReady(resourceId: String): Boolean
    fun getResourceCacheFile(resourceId: String): String?
    fun fetchTextList(jsonFileName: String, listener: SimpleResourceListener<ResourceItem>?)
    /**
     * Returns its list directly, while fetchTextList delivers results to an optional listener.
     */
    fun getTextList(jsonFileName: String): List<ResourceItem>
    fun fetchResource(resourceId: String, listener: ResourceDownloadListener)
    fun fetchPanelCategoryList(panel: String)
    /**
     * downloadAfterFetch asks the provider to download the listed items as well as list them.
     */
    fun fetchResourceList(panel: String, downloadAfterFetch: Boolean, listener: ResourceListListener<ResourceItem>?)
    fun fetchCategoryResourceList(panel: String, category: String, listener: ResourceListListener<ResourceItem>?)
    fun fetchTextPanelCategoryList(isFromCover: Boolean): ArrayList<ResourceCategory>
    fun getRatioList(canvasList: List<CanvasRatio>): ArrayList<ResourceItem>
    suspend fun clearCache()
}
