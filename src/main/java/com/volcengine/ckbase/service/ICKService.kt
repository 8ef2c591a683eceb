package com.volcengine.ckbase.service

import android.content.Context

import com.bytedance.news.common.service.manager.IService

/**
 * Implementations are looked up as IService. Only appName and veToken may be null; all license and
 * credential strings must be supplied.
 */
interface ICKService : IService {

    /**
     * 初始化
     *
     * @param context                上下文对象
     * @param appName                应用名称
     * @param veLicensePath          License路径(为App申请后.license结尾的文件)
     * @param veAppKey               License AppKey
     * @param veToken                License token
     * @param volcAccessKey          授权AppAK
     * @param volcSecretKey          授权AppSK
     * @param subtitleAppId          字幕ID(申请后的AppID)
     * @param subtitleToken          字幕token(申请后的AppToken)
     */
    fun init(
        context: Context,
        appName: String?,
        veLicensePath: String,
        veAppKey: String,
        veToken: String?,
        volcAccessKey: String,
        volcSecretKey: String,
        subtitleAppId: String,
        subtitleToken: String
    )

}
