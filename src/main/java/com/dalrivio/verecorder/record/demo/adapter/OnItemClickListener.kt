/*
 * Receives the tapped composer entry and its position in the list.
 */
package com.dalrivio.verecorder.record.demo.adapter

import com.volcengine.ck.res.bean.ComposerItem

interface OnItemClickListener {
    fun onItemClick(item: ComposerItem, position: Int)
}
