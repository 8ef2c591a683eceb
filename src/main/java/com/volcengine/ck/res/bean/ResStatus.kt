/*
 * Names the three states a resource can be in: remote, loading or downloaded.
 */
package com.volcengine.ck.res.bean

enum class ResStatus {
    REMOTE,
    LOADING,
    DOWNLOADED
}
