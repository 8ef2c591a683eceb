package com.ss.ugc.android.editor.base

import com.ss.ugc.android.editor.base.resource.base.AnimationResConfig
import com.ss.ugc.android.editor.base.resource.base.EffectPanelResConfig
import com.ss.ugc.android.editor.base.resource.base.StickerAnimationResConfig
import com.ss.ugc.android.editor.base.resource.base.TextAnimationResConfig
import com.ss.ugc.android.editor.base.resource.base.TextPanelConfig
import com.ss.ugc.android.editor.base.resource.base.TextTemplateResConfig
import com.ss.ugc.android.editor.base.resource.base.VideoEffectResConfig

/**
 * Which panel and categories each resource panel fetches from the resource provider.
 */
data class ResourceConfig(
    val filterPanel: String = "filter",
    val stickerPanel: String = "sticker",
    val transitionPanel: String = "transition",
    val tonePanel: String = "tone",
    val fontPanel: String = "font",
    val canvasPanel: String = "canvas",
    val adjustPanel: String = "adjust",
    val animationResConfig: AnimationResConfig? = null,
    val textAnimationResConfig: TextAnimationResConfig? = null,
    val stickerAnimationResConfig: StickerAnimationResConfig? = null,
    val videoEffectResConfig: VideoEffectResConfig? = null,
    val effectPanelResConfig: EffectPanelResConfig? = null,
    val textTemplateResConfig: TextTemplateResConfig? = null,
    val textPanelConfigs: List<TextPanelConfig> = emptyList()
)
