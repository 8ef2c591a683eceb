/*
 * Builds accessibility content descriptions for media list items. Selection state maps to one of
 * two strings, while createContentDescription joins type, video duration and capture time. Images
 * get an empty duration part, so their description keeps a blank segment between the commas.
 */
package com.bytedance.creativex.mediaimport.util

import android.content.Context
import android.view.View
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isVideo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

fun mediaListItemChangeSelectedStateArbiter(target: View, selected: Boolean) {
    if (selected) {
        target.setContentDescription(target.context.resources
            .getString(R.string.image_select_indicator_select_description))
    } else {
        target.setContentDescription(target.context.resources
            .getString(R.string.image_select_indicator_unselect_description))
    }
}

fun mediaListItemInfoAccessibilityArbiter(target: View, mediaItem: MediaItem) {
    target.setContentDescription(createContentDescription(target.context, mediaItem))
}

fun createContentDescription(context: Context, mediaItem: MediaItem): String {
    val typeDescription = if (mediaItem.isVideo())
        context.resources.getString(R.string.video_type_description)
    else
        context.resources.getString(R.string.image_type_description)
    val videoDurationDescription = if (!mediaItem.isVideo()) {
        ""
    } else {
        // The duration is taken as milliseconds and rounded to whole seconds, e.g. 90500 gives
        // 90.5 and then 91.
        context.resources.getString(R.string.description_video_duration) + (formatVideoDurationForDescription(context, (mediaItem.duration * 1.0f / 1000).roundToInt()))
    }

    // The date is multiplied by 1000, so mediaItem.date is in seconds while dateAndTimeOfAlbum
    // expects milliseconds.
    val timeDescription = context.getResources().getString(R.string.description_time) + dateAndTimeOfAlbum(
        mediaItem.date * 1000)

    return "$typeDescription, $videoDurationDescription, $timeDescription"
}

// input time unit:second
fun formatVideoDurationForDescription(context: Context, tempTime: Int): String {
    //秒
    val sec = tempTime % 60
    // Example: 3725 s gives sec 5 and tempMin 62, then hour 1 and min 2, so the hour format is
    // used.
    val tempMin = tempTime / 60
    //小时
    val hour = tempMin / 60
    val min = tempMin % 60

    // Under one minute only seconds are shown, and under one hour minutes and seconds are shown.
    return if (tempMin == 0) {
        String.format(Locale.CHINA, context.resources.getString(R.string.description_sec_format), sec)
    } else if (hour == 0) {
        String.format(Locale.CHINA, context.resources.getString(R.string.description_min_format), min, sec)
    } else {
        String.format(Locale.CHINA, context.resources.getString(R.string.description_hour_format), hour, min, sec)
    }
}

fun dateAndTimeOfAlbum(timeInMillis: Long): String {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(timeInMillis)
    // A new formatter is built on each call, so no formatter state is shared between callers.
    val sdf = SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA)
    return sdf.format(calendar.getTime())
}

/**
 * A single top-level instance shared by every caller; the MMM pattern gives the locale's month
 * name after the year.
 */
val DEFAULT_YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy年MMM", Locale.CHINA)
