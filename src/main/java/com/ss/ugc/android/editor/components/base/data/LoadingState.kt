/*
 * Models a load's state: success carrying a value, loading, failure carrying a throwable, or
 * progress that subclasses extend.
 */
package com.ss.ugc.android.editor.components.base.data

/**
 * LoadingState
 */
internal sealed class LoadingState<out T> {
    class Success<T>(val value: T) : LoadingState<T>()
    object Loading : LoadingState<Nothing>()
    /**
     * 加载失败，包含错误信息
     */
    class Failed(val exception: Throwable) : LoadingState<Nothing>()

    /**
     * 进度状态
     */
    open class ProgressState : LoadingState<Nothing>(){}
}
