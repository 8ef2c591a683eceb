/*
 * The dialog calls onEffectClicked for toggles and taps, onEffectValueChanged for intensity.
 */
package com.lanreren.livertc.effects;

import com.lanreren.livertc.effects.model.EffectNode;

/** 特效面板回调：点选特效、调整强度 */
public interface EffectNodeCallback {
    void onEffectClicked(EffectNode node);

    void onEffectValueChanged(EffectNode node);
}
