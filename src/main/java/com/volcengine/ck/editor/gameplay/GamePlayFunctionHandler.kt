/*
 * Routes function-bar taps of type "type_game_play" to the game play panel. isNeedHandle filters
 * items by that type, and onHandleClicked opens a new GamePlayFragment in the container and
 * reports the click.
 */
package com.volcengine.ck.editor.gameplay

import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.BaseFunctionHandler
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.monitior.ReportUtils

class GamePlayFunctionHandler(activity: FragmentActivity, containerId: Int) : BaseFunctionHandler(activity, containerId) {

    /**
     * Types this handler accepts. A type added here also needs a matching branch in
     * onHandleClicked, or its clicks do nothing.
     */
    private val handleTypeList = ArraySet<String>(listOf("type_game_play"))

    override fun isNeedHandle(funcItem: FunctionItem): Boolean {
        return handleTypeList.contains(funcItem.type)
    }

    override fun onHandleClicked(funcItem: FunctionItem) {
        when (funcItem.type) {
            "type_game_play" -> {
                showFragment(GamePlayFragment.newInstance())
                ReportUtils.doReport(
                        "edit_tools_click",
                        mapOf(
                                "level_1_tools" to "edit",
                                "level_2_tools" to "fun"
                        )
                    )
            }
        }
    }
}
