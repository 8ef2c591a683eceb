/*
 * Adds the type string that the anchor screen checks to send a change to the reshape node or the
 * beauty node.
 */
package com.lanreren.livertc.effects.model;

/** 美颜（type "beauty"）或美型（type "reshape"）的一项属性 */
public class BeautyEffectNode extends EffectNode {
    public String type;

    public BeautyEffectNode(String name, String key, float value, String type) {
        super(name, key, value);
        this.type = type;
    }
}
