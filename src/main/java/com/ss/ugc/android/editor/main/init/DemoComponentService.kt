package com.ss.ugc.android.editor.main.init

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.IComponentServiceProvider
import com.ss.ugc.android.editor.components.base.album.DefaultAlbumService
import com.ss.ugc.android.editor.components.base.api.IAlbumService
import com.ss.ugc.android.editor.components.base.api.IAlgorithmsService
import com.ss.ugc.android.editor.components.base.api.IConsoleBarService
import com.ss.ugc.android.editor.components.base.api.IFunctionBarService
import com.ss.ugc.android.editor.components.base.api.IPreviewService
import com.ss.ugc.android.editor.components.base.api.ITrackService
import com.ss.ugc.android.editor.components.base.impl.ConsoleBarServiceImpl
import com.ss.ugc.android.editor.components.base.impl.FunctionBarServiceImpl
import com.ss.ugc.android.editor.components.base.impl.PreviewServiceImpl
import com.ss.ugc.android.editor.components.base.impl.TrackServiceImpl

class DemoComponentService(val context: Context) : IComponentServiceProvider {

    /**
     * Must run before anything looks up IAlgorithmsService through ServiceManager.
     */
    override fun registerComponentService() {
        ServiceManager.registerService(IAlgorithmsService::class.java) {
            DemoAlgorithmsService()
        }
        // the editor screen's parts
        ServiceManager.registerService(IPreviewService::class.java) { PreviewServiceImpl() }
        ServiceManager.registerService(IConsoleBarService::class.java) { ConsoleBarServiceImpl() }
        ServiceManager.registerService(ITrackService::class.java) { TrackServiceImpl() }
        ServiceManager.registerService(IFunctionBarService::class.java) { FunctionBarServiceImpl() }
        ServiceManager.registerService(IAlbumService::class.java) { DefaultAlbumService() }
    }
}
