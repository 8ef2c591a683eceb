package com.volcengine.ck.res.bean

/**
 * One node of the effect composer: id (-1 for none), the node path under the compose resources, the key whose
 * intensity value sets.
 */
class ComposerNode @JvmOverloads constructor(
    val id: Int,
    val node: String? = null,
    val key: String? = null,
    var value: Float = 0f
)
