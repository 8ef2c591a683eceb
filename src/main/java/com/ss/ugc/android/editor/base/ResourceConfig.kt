/*
 * Gathers the names and resource configs the editor's resource panels fetch by, as one immutable
 * value with a default for every field. The Builder holds a single ResourceConfig that starts as
 * all defaults, and each setter replaces it with a copy that changes one field. Setters can
 * therefore come in any order, and a later call on the same field wins. Fields with no setter
 * here, such as filterPanel or tonePanel, keep their defaults unless the constructor is called
 * directly.
 */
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
    val animationConfig: AnimationResConfig? = null,
    val textAnimationResConfig: TextAnimationResConfig? = null,
    val stickerAnimationResConfig: StickerAnimationResConfig? = null,
    val videoEffectResConfig: VideoEffectResConfig? = null,
    val effectPanelResConfig: EffectPanelResConfig? = null,
    val textTemplateResConfig: TextTemplateResConfig? = null,
    val textPanelConfigs: List<TextPanelConfig> = emptyList(),
    val blendModePanel: String = "mix",
    val peopleEffectResConfig: EffectPanelResConfig? = null,
    val pictureEffectResConfig: EffectPanelResConfig? = null,
    val chromaResKey: String = "chrome_resource_key"
) {
    /** Sets the parts an app changes; the rest keep their defaults. */
    class Builder {
        /**
         * Starts as the all-default config and is swapped for a new copy on every setter call,
         * never changed in place.
         */
        private var config = ResourceConfig()

        /**
         * For example, stickerPanel("s") then blendModePanel("b") gives a value equal to
         * ResourceConfig(stickerPanel = "s", blendModePanel = "b").
         */
        fun stickerPanel(panel: String) = apply { config = config.copy(stickerPanel = panel) }
        fun blendModePanel(panel: String) = apply { config = config.copy(blendModePanel = panel) }
        fun animationConfig(animation: AnimationResConfig) = apply { config = config.copy(animationConfig = animation) }
        fun peopleEffectResConfig(effect: EffectPanelResConfig) = apply { config = config.copy(peopleEffectResConfig = effect) }
        fun pictureEffectResConfig(effect: EffectPanelResConfig) = apply { config = config.copy(pictureEffectResConfig = effect) }
        fun chromaResKey(key: String) = apply { config = config.copy(chromaResKey = key) }
        /**
         * Returns the current value as it is; later setter calls on this Builder make new copies
         * and leave the returned config unchanged.
         */
        fun builder(): ResourceConfig = config
    }
}
