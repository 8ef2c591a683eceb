// Stand-in for the video engine SDK's editor com.ss.android.dalrivio.VEEditor (no registry serves it): the project
// passes it to IReverseListener.onReverseStart and sets its process-wide options, which it keeps. It renders nothing.
package com.ss.android.dalrivio

class VEEditor {
    companion object {
        private var imageBufferCount = 0
        private var optConfigFlags = 0
        private var effectTransition = false
        private var effectCanvas = false
        private var highSpeed = false

        @JvmStatic
        fun setMaxImageBufferCount(count: Int) {
            imageBufferCount = count
        }

        @JvmStatic
        fun setOptConfig(flags: Int) {
            optConfigFlags = flags
        }

        @JvmStatic
        fun setEnableEffectTransition(enable: Boolean) {
            effectTransition = enable
        }

        @JvmStatic
        fun setEnableEffectCanvas(enable: Boolean) {
            effectCanvas = enable
        }

        @JvmStatic
        fun enableHighSpeed(enable: Boolean) {
            highSpeed = enable
        }
    }
}
