/*
 * A type marker: a click on it toggles a sticker through its selected flag.
 */
package com.lanreren.livertc.effects.model;

/** 贴纸，key 为贴纸名，按选中开关 */
public class StickerEffectNode extends EffectNode {
    public StickerEffectNode(String name, String key, float value) {
        super(name, key, value);
    }
}
