/*
 * Forwards filter intensity, composer node and lens detection requests to the editor's filter
 * controller and returns its results unchanged.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEFilterRuntime
import com.bytedance.ies.nle.editor_jni.NLEFilterRuntimeController
import com.bytedance.ies.nle.editor_jni.VecFloat
import com.bytedance.ies.nle.editor_jni.VecInt
import com.bytedance.ies.nle.editor_jni.VecString
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEFilterRuntimeImplPublic : NLEBaseComponent(), INLEFilterRuntime {

    /**
     * Declared with a getter rather than lazy, so nleEditorPublic.filterApi is read again on every
     * call instead of being cached.
     */
    private val filterController: NLEFilterRuntimeController
        get() = nleEditorPublic.filterApi

    override fun getColorFilterIntensity(filterPath: String?) =
        filterController.getColorFilterIntensity(filterPath)

    /**
     * The three vectors are passed as given; this method does not check that paths, keys and
     * values have matching lengths.
     */
    override fun updateMultiComposerNodes(
        nodePaths: VecString?,
        nodeKeys: VecString?,
        nodeValues: VecFloat?,
        nleSlotUUID: String?,
    ) = filterController.updateMultiComposerNodes(nodePaths, nodeKeys, nodeValues, nleSlotUUID)

    override fun checkComposerNodeExclusion(
        newNodePath: String?,
        oldNodePath: String?,
        nodeKey: String?,
    ): VecInt =
        filterController.checkComposerNodeExclusion(newNodePath, oldNodePath, nodeKey)

    override fun doLensOneKeyDetect(): Int =
        filterController.doLensOneKeyDetect()
}
