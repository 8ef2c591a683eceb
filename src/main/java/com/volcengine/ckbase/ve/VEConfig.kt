package com.volcengine.ckbase.ve

import com.bef.effectsdk.ResourceFinder

/**
 * Passed to VEInit.init; veResFinder goes to DALRIVIO, authInfo to initAuth.
 */
data class VEConfig(
    val authInfo: AuthInfo,
    val veResFinder: ResourceFinder
)
