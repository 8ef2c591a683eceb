/*
 * Names an effect panel category by key and display name, with a list of sub-panel categories.
 */
package com.ss.ugc.android.editor.base.resource.base

import com.ss.ugc.android.editor.base.model.ResourceCategory

data class EffectPanelResConfig(
    val categoryKey: String,
    val categoryName: String,
    val fallbackSubPanelConfigs: List<ResourceCategory>,  //子面板配置
)
