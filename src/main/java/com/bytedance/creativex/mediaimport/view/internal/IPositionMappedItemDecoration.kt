/*
 * Lets an item decoration take an optional mapping of layout positions before it decides per
 * position.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IPositionMappedItemDecoration : IItemDecoration {

    interface IPositionMapping {

        // 将原始的 layoutPosition 映射为可供item decoration 决策的 position
        fun layoutPosition2DecorationPosition(layoutPosition: Int): Int {
            // Identity by default, so layout position 5 maps to 5.
            return layoutPosition
        }
    }

    var positionMapping: IPositionMapping?
}
