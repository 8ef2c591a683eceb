/*
 * startCrop opens cropping for one track slot; processCropResult takes an activity and an Intent
 * of result data.
 */
package com.ss.ugc.android.editor.components.base.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.nle.editor_jni.NLETrackSlot;

/** Cropping a clip's frame. */
public interface IVideoCropService {
    void startCrop(FragmentActivity activity, NLETrackSlot slot);

    void processCropResult(FragmentActivity activity, Intent data);
}
