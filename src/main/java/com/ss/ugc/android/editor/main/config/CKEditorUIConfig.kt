/*
 * Supplies the editor's UI customization by building new GlobalUIConfig, BottomUIConfig and
 * TrackUIConfig objects on each call, while the preview hook returns null. Colors, drawables and
 * sizes come from app resources and dp conversions. The held Context is used only inside the
 * bottom bar's back-level lambda to resolve drawables. Three private helpers read
 * CKAppConfig.productType when the track config is built, so "Lite" and "Mini" turn some track
 * features off and any other value keeps them on.
 */
package com.ss.ugc.android.editor.main.config

import android.content.Context
import androidx.core.content.ContextCompat
import com.ss.ugc.android.editor.base.theme.AlignInParent
import com.ss.ugc.android.editor.base.theme.BottomUIConfig
import com.ss.ugc.android.editor.base.theme.CheckBoxConfig
import com.ss.ugc.android.editor.base.theme.FuncBarViewConfig
import com.ss.ugc.android.editor.base.theme.GlobalUIConfig
import com.ss.ugc.android.editor.base.theme.IEditorUIConfig
import com.ss.ugc.android.editor.base.theme.OptPanelViewConfig
import com.ss.ugc.android.editor.base.theme.PreviewUIConfig
import com.ss.ugc.android.editor.base.theme.TrackUIConfig
import com.ss.ugc.android.editor.main.R
import com.volcengine.ckbase.CKAppConfig
import com.volcengine.ckbase.utils.SizeUtil

/**
 * The Context stays referenced because funcBackLevelDrawable resolves drawables each time the
 * lambda runs, which can be after customizeBottomUI has returned.
 */
class CKEditorUIConfig(val context: Context) : IEditorUIConfig {

    override fun customizeGlobalUI(): GlobalUIConfig {
        return GlobalUIConfig().apply {
            showDialogCloseBtn = true
            themeColorRes = R.color.ck_editor_theme_color
        }
    }

    override fun customizeBottomUI(): BottomUIConfig {
        // Sizes such as itemSpacing and itemWidth are passed as raw integers with no dp2px call.
        // funItemSize ignores both arguments and converts 64dp on every call, so every item gets
        // the same size.
        return BottomUIConfig(
            FuncBarViewConfig(
                backgroundRes = R.drawable.bg_vp,
                itemSpacing = 24,
                itemWidth = 40,
                itemTitleSize = 12,
                itemTitleMarginTop = 5,
                itemBgRes = R.drawable.cke_bottom_bar_back_container_selector,
                itemIconWidth = 30,
                itemIconHeight = 30,
                itemTitleColorRes = R.color.ck_func_item_text_color,
                firstLevelMinNumber = 2,
                secondLevelMinNumber = 3,
                verticalGravity = AlignInParent.CENTER,
                funItemSize = { _, _ ->
                    SizeUtil.dp2px(64f)
                },
                funcBackLevelDrawable = {
                    when (it) {
                        // Levels 2 and 3 each get their own drawable, and any other level, for
                        // example 1, 0 or 4, falls through to the level-1 drawable.
                        2 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.cke_function_bar_back_level2
                        )
                        3 -> ContextCompat.getDrawable(
                            context,
                            R.drawable.cke_function_bar_back_level3
                        )
                        else -> ContextCompat.getDrawable(
                            context,
                            R.drawable.cke_function_bar_back_level1
                        )
                    }
                }
            ),
            optPanelConfig = OptPanelViewConfig().apply {
                // This reuses the global theme color resource, so the sliding bar follows
                // ck_editor_theme_color too.
                slidingBarColor = R.color.ck_editor_theme_color
            }
        )
    }

    override fun customizePreviewUI(): PreviewUIConfig? {
        return null
    }

    /**
     * The three helpers and the dp2px calls run when this method is called, so a later productType
     * change does not affect an object that was already returned.
     */
    override fun customizeTrackUI(): TrackUIConfig {
        return TrackUIConfig(
            timelineConfig = CheckBoxConfig(
                iconSize = SizeUtil.dp2px(20f),
                iconMargin = 0,
                showTransitionIcon = getShowTransitionIconByProductType()
            ),
            mainTrackAddIconRes = R.drawable.cke_main_add_icon,
            stickerTrackBgColorRes = R.color.color_sticker_track_bg,
            unselectedTrackAlpha = 0.6f,
            showClipDuration = false,
            dropCalloutColorRes = R.color.ck_drop_trackLine_color,
            dropCalloutHeight = SizeUtil.dp2px(4f),
            showAudioWaveform = false,
            showCoverGroup = getShowCoverGroupByProductType(),
            showVolumeView = false,
            showMuteView = getShowMuteViewByProductType()
        )
    }

    /**
     * "Lite" and "Mini" hide the transition icon, and any other productType, including an unlisted
     * one, shows it.
     */
    private fun getShowTransitionIconByProductType(): Boolean {
        return when (CKAppConfig.productType) {
            "Lite", "Mini" -> false
            else -> true
        }
    }

    /**
     * Only "Mini" hides the cover group, so "Lite" keeps it, unlike the transition-icon rule.
     */
    private fun getShowCoverGroupByProductType(): Boolean {
        return when (CKAppConfig.productType) {
            "Mini" -> false
            else -> true
        }
    }

    /**
     * This follows the same rule as the cover group: only "Mini" turns the mute view off.
     */
    private fun getShowMuteViewByProductType(): Boolean {
        return when (CKAppConfig.productType) {
            "Mini" -> false
            else -> true
        }
    }


}
