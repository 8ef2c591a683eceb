/*
 * Builds the four sections with fixed nodes and default values. It then overwrites each node's
 * value and selected flag from preferences, keyed by the node key plus ".value" or ".selected".
 * save writes the same keys back, so a model built after a save starts from the stored state.
 * allNodes flattens the sections in order for both loops. The sections hand out the same node
 * objects, so edits made through them are exactly what save writes.
 */
package com.lanreren.livertc.effects.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 特效面板的数据：美颜、滤镜、贴纸、虚拟背景四栏。强度与选中状态保存在 SharedPreferences 中，
 * 构造时读取上次 save() 保存的值。
 */
public class EffectModel {

    private final SharedPreferences mPreferences;
    private final EffectSection mBeautySection;
    private final EffectSection mFilterSection;
    private final EffectSection mStickerSection;
    private final EffectSection mVirtualBackgroundSection;

    public EffectModel(Context context) {
        mPreferences = context.getSharedPreferences("live_effect_model", Context.MODE_PRIVATE);
        mBeautySection = new EffectSection("美颜", Arrays.asList(
                new BeautyEffectNode("美白", "whiten", 0.5f, "beauty"),
                new BeautyEffectNode("磨皮", "smooth", 0.5f, "beauty"),
                new BeautyEffectNode("锐化", "sharp", 0f, "beauty"),
                new BeautyEffectNode("瘦脸", "Internal_Deform_Overall", 0.5f, "reshape"),
                new BeautyEffectNode("大眼", "Internal_Deform_Eye", 0f, "reshape")));
        mFilterSection = new EffectSection("滤镜", Arrays.asList(
                new FilterEffectNode("清晰", "Filter_22_16", 0f),
                new FilterEffectNode("暖阳", "Filter_06_03", 0f)));
        mStickerSection = new EffectSection("贴纸", Arrays.asList(
                new StickerEffectNode("兔耳", "stickers_rabbit", 0f),
                new StickerEffectNode("墨镜", "stickers_glasses", 0f)));
        mVirtualBackgroundSection = new EffectSection("虚拟背景", Arrays.asList(
                new VirtualBackgroundEffectNode("书房", "matting_study", 0f),
                new VirtualBackgroundEffectNode("海边", "matting_beach", 0f)));
        for (EffectNode node : allNodes()) {
            // Falls back to the literal default when a key is absent; for example, a missing
            // "whiten.value" gives 0.5, and a missing selected flag gives false.
            node.value = mPreferences.getFloat(node.key + ".value", node.value);
            node.selected = mPreferences.getBoolean(node.key + ".selected", node.selected);
        }
    }

    /** 保存各项的强度与选中状态 */
    public void save() {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (EffectNode node : allNodes()) {
            editor.putFloat(node.key + ".value", node.value);
            editor.putBoolean(node.key + ".selected", node.selected);
        }
        // apply writes to disk in the background, while the in-memory preferences show the new
        // values at once.
        editor.apply();
    }

    private List<EffectNode> allNodes() {
        // A new list on each call; the node objects in it are shared with the sections.
        List<EffectNode> nodes = new ArrayList<>(mBeautySection.nodes);
        nodes.addAll(mFilterSection.nodes);
        nodes.addAll(mStickerSection.nodes);
        nodes.addAll(mVirtualBackgroundSection.nodes);
        return nodes;
    }

    public EffectSection getBeautySection() {
        return mBeautySection;
    }

    public EffectSection getFilterSection() {
        return mFilterSection;
    }

    public EffectSection getStickerSection() {
        return mStickerSection;
    }

    public EffectSection getVirtualBackgroundSection() {
        return mVirtualBackgroundSection;
    }
}
