/*
 * Implements IGamePlayService by delegating each slot operation to the GamePlayViewModel obtained
 * through GamePlayViewModel.get(activity), the same call the panel fragment uses. It also
 * registers the game play handler with the function bar, opening the panel in
 * function_panel_container.
 */
package com.volcengine.ck.editor.gameplay

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.resource.ResourceType
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.api.IGamePlayService

class GamePlayServiceImpl : IGamePlayService {

    override fun addFunctionHandler(activity: Activity, iFunctionBarController: IFunctionBarController) {
        // The cast requires the activity to be a FragmentActivity; any other Activity throws
        // ClassCastException.
        iFunctionBarController.addFunctionHandler(GamePlayFunctionHandler(activity as FragmentActivity, R.id.function_panel_container))
    }

    override fun build3dProcessor(activity: FragmentActivity, slot: NLETrackSlot) {
        GamePlayViewModel.get(activity).build3dProcessor(slot)
    }

    override fun onSlotSplit(activity: FragmentActivity, slot: NLETrackSlot) {
        GamePlayViewModel.get(activity).onSlotSplit(slot)
    }

    override fun tryClearGamePlay(activity: FragmentActivity, slot: NLETrackSlot) {
        GamePlayViewModel.get(activity).tryClearGamePlay(slot)
    }

    /**
     * Uses the view model's static lookup, so no activity is needed.
     */
    override fun getApplyGamePlayType(slot: NLETrackSlot): ResourceType.GamePlayType? {
        return GamePlayViewModel.getApplyGamePlayType(slot)
    }
}
