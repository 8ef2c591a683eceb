package com.bytedance.creativex.mediaimport.repository.api

import android.net.Uri

/** Where a material lies: its path (from Q on, the string form of uri) and its uri. */
interface IMaterialItem {
    val path: String
    val uri: Uri
}
