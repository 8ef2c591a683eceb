package com.ss.ugc.android.editor.components.music

/**
 * How a music list shows its items: local or online, footer, waveform of the playing item, play
 * icon, progress text, the item layout and the cover placeholder. The `_2` setters are the same
 * settings under the names the sound-effect list uses.
 */
class MusicItemViewConfig private constructor(builder: Builder) {
    val isLocalMusic: Boolean = builder.isLocalMusic
    val needShowFooter: Boolean = builder.needShowFooter
    val enableMusicWave: Boolean = builder.enableMusicWave
    val usePlayIcon: Boolean = builder.usePlayIcon
    val hideIconWhenPlayMusic: Boolean = builder.hideIconWhenPlayMusic
    val showProgressText: Boolean = builder.showProgressText
    val itemLayout: Int = builder.itemLayout
    val placeHolderDrawable: Int = builder.placeHolderDrawable

    class Builder {
        internal var isLocalMusic = false
        internal var needShowFooter = true
        internal var enableMusicWave = true
        internal var usePlayIcon = true
        internal var hideIconWhenPlayMusic = false
        internal var showProgressText = true
        internal var itemLayout = 0
        internal var placeHolderDrawable = 0

        fun setIsLocalMusic(isLocalMusic: Boolean) = apply { this.isLocalMusic = isLocalMusic }
        fun setNeedShowFooter(needShowFooter: Boolean) = apply { this.needShowFooter = needShowFooter }
        fun setEnableMusicWave(enable: Boolean) = apply { enableMusicWave = enable }
        fun setEnableMusicWave_2(enable: Boolean) = setEnableMusicWave(enable)
        fun setUsePlayIcon(usePlayIcon: Boolean) = apply { this.usePlayIcon = usePlayIcon }
        fun setHideIconWhenPlayMusic(hide: Boolean) = apply { hideIconWhenPlayMusic = hide }
        fun setHideIconWhenPlayMusic_2(hide: Boolean) = setHideIconWhenPlayMusic(hide)
        fun setShowProgressText_2(show: Boolean) = apply { showProgressText = show }
        fun setItemLayout(layoutId: Int) = apply { itemLayout = layoutId }
        fun setPlaceHolderDrawable(drawableId: Int) = apply { placeHolderDrawable = drawableId }
        fun build() = MusicItemViewConfig(this)
    }
}
