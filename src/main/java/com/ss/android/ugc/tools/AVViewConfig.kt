/*
 * Holds process-wide view settings in a single instance that is configured lazily. An
 * IStyleLaunchHandler's config callback fills in the fields once. That happens either at
 * registration, when delay is false, or on the first getInstance call afterwards. The
 * AtomicBoolean allows only one run, so the handler must be registered before the first
 * getInstance call for its config to take effect.
 */
package com.ss.android.ugc.tools

import com.ss.android.ugc.tools.launcher.IStyleLaunchHandler
import java.util.concurrent.atomic.AtomicBoolean

class AVViewConfig {
    var horizontalImageTextLayoutShowText: Boolean = true
    var tabItemViewTextFontIsBold: Boolean = false
    var tabItemViewTextCanTurnBold: Boolean = true
    var tabItemViewAdaptiveScreen: Boolean = false //是否需要根据屏幕宽度调整列表item布局
    var tabLayoutMargin = 0 //列表控件左右padding
    var textViewBoldText: Boolean = false
    var imageTextViewCanSwitchColor: Boolean = false
    var videoDurationLimit: Long = 1000
    /**
     * These are lambdas rather than values, so a config can supply a result computed on each call.
     * The defaults return false and 0.
     */
    var longVideoFun: () -> Boolean = { false }
    var longVideoMaxShootingDurationFun: () -> Long = { 0L }
    var focusOnVideoTimeFun: () -> Boolean = { false }

    companion object {
        private val instance: AVViewConfig = AVViewConfig()

        private val initialized = AtomicBoolean(false)

        @JvmStatic
        fun getInstance(): AVViewConfig {
            if (initialized.compareAndSet(false, true)) {
                styleLaunchHandler?.viewConfig?.invoke(instance)
            }
            return instance
        }

        private var styleLaunchHandler: IStyleLaunchHandler? = null

        @JvmStatic
        internal fun setStyleLaunchHandler(
            handler: IStyleLaunchHandler,
            delay: Boolean,
        ) {
            styleLaunchHandler = handler
            if (!delay && initialized.compareAndSet(false, true)) {
                // By now initialized is already true, so getInstance only returns the instance and
                // does not invoke the callback a second time.
                handler.viewConfig?.invoke(getInstance())
            }
        }
    }
}
