/*
 * Gathers the game-play hooks called on a track slot: building its 3D processor, reacting to a
 * split, clearing, and reading which GamePlayType applies, plus adding a handler to a function
 * bar.
 */
package com.ss.ugc.android.editor.components.base.api;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.nle.editor_jni.NLETrackSlot;
import com.ss.ugc.android.editor.base.resource.ResourceType;
import com.ss.ugc.android.editor.bottom.IFunctionBarController;

/** Game-play (3D) effects on video clips. */
public interface IGamePlayService {
    void addFunctionHandler(Activity activity, IFunctionBarController iFunctionBarController);

    void build3dProcessor(FragmentActivity activity, NLETrackSlot slot);

    void onSlotSplit(FragmentActivity activity, NLETrackSlot slot);

    void tryClearGamePlay(FragmentActivity activity, NLETrackSlot slot);

    ResourceType.GamePlayType getApplyGamePlayType(NLETrackSlot slot);
}
