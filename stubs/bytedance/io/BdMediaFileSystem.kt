// Stand-in for ByteDance's bytedance.io.BdMediaFileSystem (media file access from Android Q on),
// which no registry serves: asks the content resolver whether the uri can be opened.
package bytedance.io

import android.content.Context
import android.net.Uri

object BdMediaFileSystem {
    @JvmStatic
    fun isUriExists(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use { it.moveToFirst() } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
