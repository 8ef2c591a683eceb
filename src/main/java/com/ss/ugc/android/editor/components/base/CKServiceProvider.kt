/*
 * Gives one place to look up the editor's component services by interface through ServiceManager.
 * Each property forwards to a lookup. Six of them also have explicit get...() functions, and those
 * properties' getters are renamed on the JVM so the two can coexist.
 */
package com.ss.ugc.android.editor.components.base

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.components.base.api.IAlbumService
import com.ss.ugc.android.editor.components.base.api.IAlgorithmsService
import com.ss.ugc.android.editor.components.base.api.IConsoleBarService
import com.ss.ugc.android.editor.components.base.api.IFullScreenPreviewService
import com.ss.ugc.android.editor.components.base.api.IFunctionBarService
import com.ss.ugc.android.editor.components.base.api.IGamePlayService
import com.ss.ugc.android.editor.components.base.api.IOnlineMusicService
import com.ss.ugc.android.editor.components.base.api.IPreviewService
import com.ss.ugc.android.editor.components.base.api.ITemplateService
import com.ss.ugc.android.editor.components.base.api.ITrackService
import com.ss.ugc.android.editor.components.base.api.IVideoCoverService
import com.ss.ugc.android.editor.components.base.api.IVideoCropService

/**
 * Editor Service
 */
object CKServiceProvider {

    /**
     * Every property here uses a getter, so ServiceManager.getService runs on each access and this
     * object stores nothing. A caller that keeps a result keeps whatever was returned at that
     * moment. Some callers read these through get...() calls, which the functions at the end
     * answer.
     */
    val fullScreenPreviewService
        get() = ServiceManager.getService(IFullScreenPreviewService::class.java)

    /**
     * Without this JvmName the property getter would compile to getFunctionBarService() and clash
     * with the function of that name below; each renamed getter here avoids the same clash.
     */
    @get:JvmName("functionBarServiceValue")
    val functionBarService
        get() = ServiceManager.getService(IFunctionBarService::class.java)

    val previewService
        get() = ServiceManager.getService(IPreviewService::class.java)

    val trackService
        get() = ServiceManager.getService(ITrackService::class.java)

    val consoleBarService
        get() = ServiceManager.getService(IConsoleBarService::class.java)

    val videoCoverService
        get() = ServiceManager.getService(IVideoCoverService::class.java)

    /**
     * Renamed like functionBarService so that getTemplateService() stays free for the explicit
     * function.
     */
    @get:JvmName("templateServiceValue")
    val templateService
        get() = ServiceManager.getService(ITemplateService::class.java)

    val albumService
        get() = ServiceManager.getService(IAlbumService::class.java)

    @get:JvmName("videoCropServiceValue")
    val videoCropService
        get() = ServiceManager.getService(IVideoCropService::class.java)

    @get:JvmName("onlineMusicServiceValue")
    val onlineMusicService
        get() = ServiceManager.getService(IOnlineMusicService::class.java)

    @get:JvmName("algorithmsServiceValue")
    val algorithmsService
        get() = ServiceManager.getService(IAlgorithmsService::class.java)

    @get:JvmName("gamePlayServiceValue")
    val gamePlayService
        get() = ServiceManager.getService(IGamePlayService::class.java)

    /**
     * Each function returns the matching property, so it also does a fresh lookup; Java callers
     * see these names, while the renamed properties compile to getters ending in Value.
     */
    fun getFunctionBarService() = functionBarService
    fun getTemplateService() = templateService
    fun getVideoCropService() = videoCropService
    fun getOnlineMusicService() = onlineMusicService
    fun getAlgorithmsService() = algorithmsService
    fun getGamePlayService() = gamePlayService
}
