/*
 * Describes one voice option with its display order, names, type, audio path and rate, plus UI
 * flags for loading and selection. Equality and hashing use only name, voice, voiceType and rate,
 * so order, name_en and the UI flags never affect comparisons.
 */
package com.ss.ugc.android.editor.components.recognize.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Locale

class ResourceListItem {

    /**
     * 音色展示的顺序
     */
    var order = 0

    /**
     * 音色 名称
     */
    var name: String = ""

    /**
     * 音色 英文名称
     */
    var name_en: String =""

    /**
     * 音色类型
     */
    @SerializedName("voice_type")
    var voiceType: String = ""

    /**
     * 音频 路径
     */
    var voice: String = ""

    /**
     * 倍速
     */
    var rate: String = ""

    /**
     * 是否需要展示loading
     */
    var showLoading: Boolean = false

    /**
     * 是否显示选中
     */
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (other !is ResourceListItem) return false
        if (this === other) return true
        return name == other.name && voice == other.voice && voiceType == other.voiceType && rate == other.rate
    }

    /**
     * Combines the same four fields that equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + voice.hashCode()
        result = 31 * result + voiceType.hashCode()
        result = 31 * result + rate.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceListItem(order=$order, name='$name', voiceType='$voiceType', voice='$voice', rate='$rate')"
    }
    /**
     * Returns name_en when the default locale language is not zh and name_en is non-empty,
     * otherwise name; for example, locale en with an empty name_en gives name.
     */
    fun getResourceName(): String {
        return if (!TextUtils.equals(Locale.getDefault().language, "zh")
            && !TextUtils.isEmpty(name_en)
        ) {
            name_en
        } else {
            name
        }
    }
}
