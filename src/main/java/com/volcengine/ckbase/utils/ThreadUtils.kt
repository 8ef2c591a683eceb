/*
 * Runs blocks on the main thread through one shared Handler bound to the main Looper.
 * postOnUiThread always enqueues the block. runOnUiThread runs it at once when already on the main
 * thread with no delay, and otherwise enqueues it.
 */
package com.volcengine.ckbase.utils

import android.os.Handler
import android.os.Looper

/**
 * 判断当前线程是否为UI线程
 */
fun isUiThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

/**
 * 全局长期常驻一个可复用的UIHandler。
 */
private val uiHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

/**
 * 调用handler将消息放入UI线程消息队列，此方法可能会存在延迟
 * @param delayMs   消息的延迟
 * @param block 需要在UI线程中运行的操作
 */
fun postOnUiThread(delayMs: Long=0L, block: () -> Unit) {
    // A delay of zero or less posts the block with no delay.
    if(delayMs > 0L){
        uiHandler.postDelayed({ block() }, delayMs)
    }else{
        uiHandler.post { block() }
    }
}

/**
 * 调用handler将消息放入UI线程消息队列，如果当前就在UI线程，那么直接执行block
 * 此方法有可能会马上执行，有可能会被阻塞暂缓执行。
 * @param delayMs   消息的延迟
 * @param block 需要在UI线程中运行的操作
 */
fun runOnUiThread(delayMs: Long=0L, block: () -> Unit) {
    if(delayMs > 0L){
        uiHandler.postDelayed({ block() }, delayMs)
    }else if(isUiThread()){
        block()
    }else{
        uiHandler.post { block() }
    }
}
