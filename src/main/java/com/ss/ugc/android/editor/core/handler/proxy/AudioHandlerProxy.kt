/*
 * Wraps an IAudioNLEHandler and forwards every call to it. Six mutating calls can instead go
 * through a java.lang.reflect.Proxy whose invocation handler is a DynamicProxy around the same
 * handler: addAudioTrack, addAudioTrackAtLast, deleteAudioTrack, changeAudioSpeed,
 * applyAudioFilter and cancelAudioFilter. The remaining methods always call the real handler
 * directly. The only state is the wrapped handler and the flag, both fixed at construction, so
 * calls need no ordering.
 */
package com.ss.ugc.android.editor.core.handler.proxy

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.AudioFilterParam
import com.ss.ugc.android.editor.core.api.params.AudioParam
import com.ss.ugc.android.editor.core.api.params.ChangeSpeedParam
import com.ss.ugc.android.editor.core.handler.IAudioNLEHandler
import com.ss.ugc.android.editor.core.proxy.DynamicProxy
import com.ss.ugc.android.editor.core.proxy.classLoader
import java.lang.reflect.Proxy

/**
 * useDynamicProxy defaults to false, in which case every method is a plain pass-through to
 * realHandler.
 */
class AudioHandlerProxy(
    private val realHandler: IAudioNLEHandler,
    private val useDynamicProxy: Boolean = false
) : IAudioNLEHandler {

    override fun addAudioTrack(
        param: AudioParam,
        autoSeekFlag: Int,
        commitLevel: CommitLevel?,
        slotCallBack: ((NLETrackSlot) -> kotlin.Unit)?
    ): Boolean {
        // With the flag off, the call goes straight to the real handler and no proxy is built.
        if (!useDynamicProxy)
            return realHandler.addAudioTrack(param, autoSeekFlag, commitLevel, slotCallBack)

        // A new proxy is built on every call, with DynamicProxy passed as its invocation handler,
        // so the call below reaches realHandler only through that handler. The proxy implements
        // only IAudioNLEHandler, which is why the cast holds.
        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.addAudioTrack(param, autoSeekFlag, commitLevel, slotCallBack)
    }

    /**
     * Always direct, whatever the flag, like the other read-only queries.
     */
    override fun genAddAudioLayer(startTime: Long): Int {
        return realHandler.genAddAudioLayer(startTime)
    }

    override fun addAudioTrackAtLast(
        param: AudioParam,
        commitLevel: CommitLevel?
    ): NLETrackSlot? {
        if (!useDynamicProxy)
            return realHandler.addAudioTrackAtLast(param, commitLevel)

        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.addAudioTrackAtLast(param, commitLevel)
    }

    /**
     * Not routed through the proxy even when useDynamicProxy is true, unlike addAudioTrack and
     * deleteAudioTrack.
     */
    override fun replaceAudioForSlot(
        param: AudioParam,
        autoSeekFlag: Int,
        commitLevel: CommitLevel?
    ): NLETrackSlot? {
        return realHandler.replaceAudioForSlot(param, autoSeekFlag, commitLevel)
    }

    /**
     * The returned pair comes unchanged from the real handler, or from the proxy path; either part
     * may be null.
     */
    override fun deleteAudioTrack(
        slot: NLETrackSlot?,
        commitLevel: CommitLevel?
    ): Pair<NLETrack?, NLETrackSlot?> {
        if (!useDynamicProxy)
            return realHandler.deleteAudioTrack(slot, commitLevel)

        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.deleteAudioTrack(slot, commitLevel)
    }

    override fun getAudioAbsSpeed(): Float {
        return realHandler.getAudioAbsSpeed()
    }

    /**
     * Returns Unit on both branches, so each early return only ends the method.
     */
    override fun changeAudioSpeed(param: ChangeSpeedParam, commitLevel: CommitLevel?) {
        if (!useDynamicProxy)
            return realHandler.changeAudioSpeed(param, commitLevel)

        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.changeAudioSpeed(param, commitLevel)
    }

    override fun getAudioRecordCount(key: String): Int {
        return realHandler.getAudioRecordCount(key)
    }

    /**
     * Same flag check and per-call proxy as addAudioTrack.
     */
    override fun applyAudioFilter(param: AudioFilterParam, commitLevel: CommitLevel?) {
        if (!useDynamicProxy)
            return realHandler.applyAudioFilter(param, commitLevel)

        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.applyAudioFilter(param, commitLevel)
    }

    /**
     * Same flag check and per-call proxy as addAudioTrack.
     */
    override fun cancelAudioFilter(commitLevel: CommitLevel?) {
        if (!useDynamicProxy)
            return realHandler.cancelAudioFilter(commitLevel)

        return DynamicProxy(realHandler).run {
            Proxy.newProxyInstance(
                realHandler.classLoader(),
                arrayOf(IAudioNLEHandler::class.java),
                this
            ) as IAudioNLEHandler
        }.cancelAudioFilter(commitLevel)
    }

    /**
     * Direct query, never routed through the proxy.
     */
    override fun isKeepTone(): Boolean {
        return realHandler.isKeepTone()
    }


}
