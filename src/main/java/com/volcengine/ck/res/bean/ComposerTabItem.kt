package com.volcengine.ck.res.bean

/** A tab of the beauty panel: its name, the title resource and its entries. */
class ComposerTabItem(
    val title: String,
    val titleId: Int,
    val items: List<ComposerItem>
)
