package com.ss.ugc.android.editor.core.proxy

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Forwards every call made on a java.lang.reflect.Proxy to its target, rethrowing what the target
 * throws.
 */
class DynamicProxy(private val target: Any) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        return try {
            method.invoke(target, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}

fun Any.classLoader(): ClassLoader = this.javaClass.classLoader!!
