/*
 * Hands out the adjust panel items from ResourceHelper after giving each one its themed icon and
 * its negative-value flag. Three parallel structures are kept in one index order: adjustTypes,
 * drawableIds and the list returned by ResourceHelper. getAdjustList reads the theme's adjust
 * panel config and reorders its drawables into that order. It then changes the first eleven items
 * in place and returns the same list.
 */
package com.ss.ugc.android.editor.main.resource

import com.ss.ugc.android.editor.base.constants.TypeConstants
import com.ss.ugc.android.editor.base.resource.ResourceHelper
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.ss.ugc.android.editor.base.theme.ThemeStore

/**
 * Builds the adjust panel items, applying the themed icons and
 * whether each adjust type allows negative values.
 */
object ResourceUtil {

    fun getAdjustList() : List<ResourceItem> {
        val adjustTypes = intArrayOf(
                TypeConstants.TYPE_ADJUST_LD,
                TypeConstants.TYPE_ADJUST_BGD,
                TypeConstants.TYPE_ADJUST_SD,
                TypeConstants.TYPE_ADJUST_DBD,
                TypeConstants.TYPE_ADJUST_BHD,
                TypeConstants.TYPE_ADJUST_GG,
                TypeConstants.TYPE_ADJUST_SW,
                TypeConstants.TYPE_ADJUST_RH,
                TypeConstants.TYPE_ADJUST_YY,
                TypeConstants.TYPE_ADJUST_TS,
                TypeConstants.TYPE_ADJUST_AJ,
        )
        // Seven types allow negative values and four do not; each type in adjustTypes has an entry
        // here.
        val isNegativeAdjustMap: Map<Int, Boolean> = mapOf(
                Pair(TypeConstants.TYPE_ADJUST_LD, true),
                Pair(TypeConstants.TYPE_ADJUST_DBD, true),
                Pair(TypeConstants.TYPE_ADJUST_SW, true),
                Pair(TypeConstants.TYPE_ADJUST_BHD, true),
                Pair(TypeConstants.TYPE_ADJUST_GG, true),
                Pair(TypeConstants.TYPE_ADJUST_BGD, true),
                Pair(TypeConstants.TYPE_ADJUST_SD, true),
                Pair(TypeConstants.TYPE_ADJUST_TS, false),
                Pair(TypeConstants.TYPE_ADJUST_YY, false),
                Pair(TypeConstants.TYPE_ADJUST_AJ, false),
                Pair(TypeConstants.TYPE_ADJUST_RH, false)
        )
        val adjustViewConfig = ThemeStore.getBottomUIConfig().getAdjustPanelViewConfig()

        // Destructuring assigns by component position, not by name, so the local names only hold
        // if the config's components come in this order.
        val (ld, dbd, bhd, gg, sw, rh, yy, ts, aj, bgd, sd) = adjustViewConfig

        // Reorders the config's drawables into the same index order as adjustTypes, so index 1
        // holds bgd, matching TYPE_ADJUST_BGD.
        val drawableIds = intArrayOf(
                ld,
                bgd,
                sd,
                dbd,
                bhd,
                gg,
                sw,
                rh,
                yy,
                ts,
                aj
        )

        // The loop reads indices 0 to 10, so this list must hold at least eleven items or indexing
        // throws.
        val adjustList = ResourceHelper.getInstance().getAdjustList()
        // The first 11 items follow the order of adjustTypes
        for (i in 0..10) {
            val adjusts = adjustList[i]
            // A zero id means the theme sets no icon, so the item keeps its existing drawable.
            if (drawableIds[i] != 0) {
                adjusts.drawableIcon = drawableIds[i]
            }
            // A type missing from the map falls back to false, which disallows negative values.
            adjusts.setIsNegativeAdjust(isNegativeAdjustMap[adjustTypes[i]] ?: false)
        }
        return adjustList
    }

}
