/*
 * Callbacks from IVideoPlayer for preparation, start, stop, completion, size changes, errors and
 * first render; onPrepared and onVideoSizeChanged pass the player back, and Default lets a
 * listener implement only some callbacks.
 */
package com.bytedance.creativex.mediaimport.preview.internal

interface VideoPlayerListener {

    fun onPrepared(player: IVideoPlayer)

    fun onStart()

    fun onStop()

    fun onCompletion()

    fun onVideoSizeChanged(player: IVideoPlayer, width: Int, height: Int)

    fun onError()

    fun onRenderStart()

    /**
     * No-op listener; subclass it to override only the callbacks needed.
     */
    open class Default : VideoPlayerListener {

        override fun onPrepared(player: IVideoPlayer) {

        }

        override fun onStart() {

        }

        override fun onStop() {

        }

        override fun onCompletion() {

        }

        override fun onVideoSizeChanged(player: IVideoPlayer, width: Int, height: Int) {

        }

        override fun onError() {

        }

        override fun onRenderStart() {

        }


    }
}
