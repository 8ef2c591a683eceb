/*
 * Checks that ResManager's filter and sticker fetchers read JSON lists written under ResHelper's
 * resource directories and turn relative resource and icon names into full paths in those same
 * directories. Each test writes its files before calling the fetcher. The fetcher's callback fills
 * a local variable, and the assertions read it right after the call, so they fail unless the
 * callback has run by the time the call returns.
 */
package com.volcengine.ck.res

import com.volcengine.ck.res.bean.FilterItem
import com.volcengine.ck.res.bean.ResStatus
import com.volcengine.ck.res.bean.StickerPageInfo
import com.volcengine.ckbase.singleton.AppSingleton
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The local filter and sticker lists as the panels read them through ResManager, from the copied resource tree. */
@RunWith(RobolectricTestRunner::class)
class LocalFetchersTest {
    @Before
    fun bind() {
        // Binds the Robolectric application before each test, ahead of every ResHelper and fetcher
        // call the tests make.
        AppSingleton.bindInstance(RuntimeEnvironment.getApplication())
    }

    private fun write(path: String, text: String) = File(path).apply { parentFile!!.mkdirs() }.writeText(text)

    @Test
    fun filtersOfTheLanguageWithPathsResolved() {
        // Both a plain and an _en filter file are written, and the expected titles come only from
        // filters_en.json, so the assertions show which of the two the fetcher reads under the
        // test's locale.
        write(ResHelper.getFilterResPath("filters.json"), """{"filters":[{"title":"zh"}]}""")
        write(ResHelper.getFilterResPath("filters_en.json"),
            """{"filters":[{"title":"None","icon":"none.png"},{"title":"Warm","resource":"warm","icon":"warm.png"}]}""")
        var list: List<FilterItem> = emptyList()
        ResManager.filterFetcher.getFilterList({ list = it })
        assertEquals(listOf("None", "Warm"), list.map { it.title })
        // The "None" entry has no resource key, and its resource comes back as an empty string
        // rather than as a path.
        assertEquals("", list[0].resource)
        assertEquals(ResHelper.getFilterResPath("warm"), list[1].resource)
        assertEquals(ResHelper.getFilterResPath("warm.png"), list[1].icon)
    }

    @Test
    fun stickersGroupedByTagInOrderOfFirstUse() {
        // There are three stickers with two tags: Cute is used by cat, then Shine by star, then
        // Cute again by dog. The pages are therefore Cute [cat, dog] and Shine [star], ordered by
        // each tag's first appearance.
        write(ResHelper.getStickerResPath("stickers_en.json"), """{"stickers":[
            {"name":"cat","path":"cat","icon":"cat.png","tag":"Cute"},
            {"name":"star","path":"star","icon":"star.png","tag":"Shine"},
            {"name":"dog","path":"dog","icon":"dog.png","tag":"Cute"}]}""")
        var pages: List<StickerPageInfo> = emptyList()
        ResManager.getStickerFetcher().getStickerList({ pages = it }, { _, _ -> })
        assertEquals(listOf("Cute", "Shine"), pages.map { it.title })
        assertEquals(listOf("cat", "dog"), pages[0].list.map { it.title })
        val dog = pages[0].list[1]
        // Local stickers come back already marked DOWNLOADED, with both the path and the icon
        // resolved under the sticker resource directory.
        assertEquals(ResStatus.DOWNLOADED, dog.resStatus)
        assertEquals(ResHelper.getStickerResPath("dog"), dog.resPath)
        assertEquals(ResHelper.getStickerResPath("dog.png"), dog.iconUri)
    }
}
