/*
 * Gson-serializable holder for appid, appkey and a Latlng, written under JSON keys of the same
 * names.
 */
package com.bytedance.ies.mediaprocessors.delegates

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Location : Serializable {

    @SerializedName("appid")
    var appid: String? = null

    @SerializedName("appkey")
    var appkey: String? = null

    @SerializedName("latlng")
    var latlng: Latlng? = null
}
