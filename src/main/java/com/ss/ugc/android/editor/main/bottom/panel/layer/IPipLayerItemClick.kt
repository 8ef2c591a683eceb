/*
 * Position callback that PipLayerFragment also fires from its top and bottom icons.
 */
package com.ss.ugc.android.editor.main.bottom.panel.layer

interface IPipLayerItemClick {
    fun onItemClick(position: Int)
}
