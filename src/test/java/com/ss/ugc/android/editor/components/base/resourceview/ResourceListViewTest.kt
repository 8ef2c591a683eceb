/*
 * Checks ResourceListView against a provider built as a dynamic proxy. The list gets a blank first
 * entry and marks the saved position as selected. A not-ready resource is fetched only when its
 * row is clicked. A click on a disabled row still reaches the listener but leaves the selection as
 * it was. The editor SDK is re-initialised with the proxy before the view is created, and the main
 * looper is drained before the adapter is read.
 */
package com.ss.ugc.android.editor.components.base.resourceview

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.listener.ResourceDownloadListener
import com.ss.ugc.android.editor.base.listener.ResourceListListener
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.components.base.model.ResourceModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The list with a "none" item over a provider whose second resource is not fetched yet. */
@RunWith(RobolectricTestRunner::class)
class ResourceListViewTest {

    @Test
    fun listsSelectsSavedFetchesOnClickAndReportsDisabledClicks() {
        val fetched = mutableListOf<Any>()
        // The proxy answers three methods by name and returns null for any other.
        // fetchResourceList answers at once with ids "a" and "b", and its listener is the third
        // argument. isResourceReady is true only for "a". fetchResource reports success with a
        // path under /files.
        @Suppress("UNCHECKED_CAST")
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IResourceProvider::class.java)) { _, m, args ->
            when (m.name) {
                "fetchResourceList" -> (args[2] as ResourceListListener<ResourceItem>).onSuccess(
                    mutableListOf("a", "b").map { id -> ResourceItem().apply { resourceId = id; name = id } }.toMutableList())
                "isResourceReady" -> args[0] == "a"
                "fetchResource" -> {
                    // Recording each fetched id lets the test check that only the not-ready "b" is
                    // fetched, and only once.
                    fetched += args[0]
                    (args[1] as ResourceDownloadListener).onSuccess(args[0] as String, "/files/${args[0]}")
                }
                else -> null
            }
        } as IResourceProvider
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the app's editor config (App.onCreate) gives way to the test's, and comes back after
        val appConfig = EditorSDK.getInstance().config
        // Done before the view is constructed, so the list is built while the proxy is the
        // configured provider.
        EditorSDK.getInstance().init(EditorConfig.Builder().context(activity).resourceProvider(provider).builder(), true)
        val clicks = mutableListOf<String>()
        var loaded = 0
        val list = ResourceListView(activity)
        activity.setContentView(list)
        list.setResourceListInitListener(object : ResourceListInitListener {
            override fun onResourceListInitFinish(models: List<ResourceModel>) { loaded = models.size }
        })
        list.setOnItemClickListener { item, position, enable -> clicks += "${item.resourceId}@$position:$enable" }
        // FirstNullItemConfig(true) puts a blank item ahead of the provider's two, shifting
        // positions by one: the saved position 1 is "a" and "b" sits at 2.
        list.init(ResourceViewConfig.Builder().panelKey("p").nullItemInFirstConfig(FirstNullItemConfig(true))
            .setSaveSelectedPositionGetter { 1 }.build(), activity)
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = list.resourceListAdapter!!
        // The blank entry has an empty id, and the init listener counts it among the three models.
        assertEquals(listOf("", "a", "b"), adapter.resourceList.map { it.resourceId })
        assertEquals(3, loaded)
        assertEquals(listOf(false, true, false), adapter.resourceModelList.map { it.isSelect })

        // Clicking "b", which is not ready, fetches it through the proxy; its synchronous success
        // stores "/files/b" on the item and moves the selection to position 2.
        list.recyclerView!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf<Any>("b"), fetched)
        assertEquals("/files/b", adapter.resourceList[2].path)
        assertEquals(listOf(false, false, true), adapter.resourceModelList.map { it.isSelect })

        // "a" is disabled by hand and the looper drained before its row is clicked.
        adapter.resourceModelList[1].isEnable = false
        shadowOf(Looper.getMainLooper()).idle()
        list.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Each click reports id, position and enable flag, so the disabled row shows as
        // "a@1:false", and "b" stays selected.
        assertEquals(listOf("b@2:true", "a@1:false"), clicks)
        assertEquals(listOf(false, false, true), adapter.resourceModelList.map { it.isSelect })
        EditorSDK.getInstance().init(appConfig, true)
    }
}
