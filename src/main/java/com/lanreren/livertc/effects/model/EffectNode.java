/*
 * A plain mutable holder shared by every effect kind; the panel and EffectModel read and write its
 * public fields directly, and selected starts false.
 */
package com.lanreren.livertc.effects.model;

/** 一项特效：名称、素材或属性 key、强度（0~1）与是否选中 */
public class EffectNode {
    public String name;
    public String key;
    public float value;
    public boolean selected;

    public EffectNode(String name, String key, float value) {
        this.name = name;
        this.key = key;
        this.value = value;
    }
}
