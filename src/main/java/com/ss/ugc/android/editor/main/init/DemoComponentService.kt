package com.ss.ugc.android.editor.main.init

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.IComponentServiceProvider
import com.ss.ugc.android.editor.components.base.api.IAlgorithmsService

class DemoComponentService(val context: Context) : IComponentServiceProvider {

    /**
     * Must run before anything looks up IAlgorithmsService through ServiceManager.
     */
    override fun registerComponentService() {
        ServiceManager.registerService(IAlgorithmsService::class.java) {
            DemoAlgorithmsService()
        }
    }
}
