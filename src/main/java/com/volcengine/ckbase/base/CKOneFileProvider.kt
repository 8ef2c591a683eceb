/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.volcengine.ckbase.base

import androidx.core.content.FileProvider

class CKOneFileProvider : FileProvider() {
}
