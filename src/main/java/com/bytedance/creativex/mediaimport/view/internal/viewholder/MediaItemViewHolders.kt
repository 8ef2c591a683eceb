package com.bytedance.creativex.mediaimport.view.internal.viewholder

// Keeps the given width and height unchanged.
internal val DEFAULT_RESIZER: (Int, Int) -> Pair<Int, Int> = { width, height -> width to height }
