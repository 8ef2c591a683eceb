/*
 * Groups one panel tab; the node list is stored as given, not copied.
 */
package com.lanreren.livertc.effects.model;

import java.util.List;

/** 特效面板的一栏：标题与其中的特效 */
public class EffectSection {
    public final String title;
    public final List<EffectNode> nodes;

    public EffectSection(String title, List<EffectNode> nodes) {
        this.title = title;
        this.nodes = nodes;
    }
}
