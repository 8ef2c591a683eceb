@file:JvmName("TabLayoutExt")

package com.ss.android.ugc.tools.view.widget

import com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout.TabLayout

/** Up to four tabs share the width; more scroll. */
fun TabLayout.setTabModeWithTabCount(count: Int) {
    tabMode = if (count > 4) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
}
