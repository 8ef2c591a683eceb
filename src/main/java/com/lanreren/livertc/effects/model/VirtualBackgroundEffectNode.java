/*
 * A type marker: a click on it sets or clears the single virtual background.
 */
package com.lanreren.livertc.effects.model;

/** 虚拟背景，key 为背景名，按选中开关 */
public class VirtualBackgroundEffectNode extends EffectNode {
    public VirtualBackgroundEffectNode(String name, String key, float value) {
        super(name, key, value);
    }
}
