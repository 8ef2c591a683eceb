/*
 * Declares a service contract with two calls: initCutSame receives the Application, and
 * getTemplateUIIntent returns an Intent for the template screen, or null.
 */
package com.volcengine.ckbase.service

import android.app.Application
import android.content.Context
import android.content.Intent

import com.bytedance.news.common.service.manager.IService

interface ICutSameService : IService {

    /**
     * 初始化
     * @param application 应用上下文
     *
     */
    fun initCutSame(application: Application)


    /***
     * 跳转模板详情页的Intent
     */
    fun getTemplateUIIntent(
        context: Context
    ): Intent?;
}
