/*
 * Implements IVideoCompile by forwarding every member to a delegate through Kotlin class
 * delegation; when no delegate is passed, it builds one from this editor context, whose calls go
 * through DynamicProxy.
 */
package com.ss.ugc.android.editor.core.api.impl

import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.IVideoCompile
import com.ss.ugc.android.editor.core.handler.real.VideoCompileImpl
import com.ss.ugc.android.editor.core.proxy.DynamicProxy
import com.ss.ugc.android.editor.core.proxy.classLoader

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * By default the delegate is a dynamic proxy wrapping [VideoCompileImpl].
 */
class DefaultVideoCompile(
    val editorContext: IEditorContext,
    private val delegate: IVideoCompile = run {

        /**
         * The default can use editorContext because earlier constructor parameters are in scope.
         */
        val videoCompileImpl = VideoCompileImpl(editorContext)
        /**
         * The proxy implements only IVideoCompile, so the cast holds.
         */
        Proxy.newProxyInstance(
            videoCompileImpl.classLoader(),
            arrayOf(IVideoCompile::class.java),
            DynamicProxy(videoCompileImpl) as InvocationHandler
        ) as IVideoCompile

    }
) : IVideoCompile by delegate
