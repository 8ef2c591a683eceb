/*
 * A type marker: the anchor screen sends value changes on it to the filter handler.
 */
package com.lanreren.livertc.effects.model;

/** 滤镜，key 为滤镜名 */
public class FilterEffectNode extends EffectNode {
    public FilterEffectNode(String name, String key, float value) {
        super(name, key, value);
    }
}
