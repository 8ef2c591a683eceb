/*
 * Keeps the effect selection for the RTC engine and turns each panel event into one of two engine
 * calls. A change of filter, sticker or background rebuilds the whole node list through
 * setVideoEffectNodes. A slider change updates one property through updateVideoEffectNode. The
 * list always starts with beauty and reshape, then the current filter, the stickers in selection
 * order and the current background. Sticker and background choices made before initEffect are kept
 * in fields and sent when initEffect runs; property changes made before then are dropped.
 */
package com.lanreren.livertc.effects.manager;

import com.lanreren.livertc.resource.EffectResource;
import com.ss.bytertc.engine.RTCVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 RTC 引擎的特效接口应用美颜、美型、滤镜、贴纸与虚拟背景。生效的素材（美颜、美型，及选中的滤镜、贴纸、
 * 背景）作为特效节点列表交给引擎。
 */
public class VolcEffectManager {

    /**
     * Null until initEffect; each engine call checks it first.
     */
    private RTCVideo mRTCVideo;
    private String mFilterPath;
    /**
     * Sticker paths in the order they were last selected; no path appears twice.
     */
    private final List<String> mStickerPaths = new ArrayList<>();
    /**
     * At most one background path; null means none.
     */
    private String mVirtualPath;

    public void initEffect(RTCVideo rtcVideo) {
        mRTCVideo = rtcVideo;
        // Sends any stickers or background chosen before the engine existed.
        updateNodes();
    }

    public void onBeautyEffectChanged(String key, float value) {
        if (mRTCVideo != null) {
            mRTCVideo.updateVideoEffectNode(EffectResource.getBeautyPath(), key, value);
        }
    }

    public void onReshapeEffectChanged(String key, float value) {
        if (mRTCVideo != null) {
            mRTCVideo.updateVideoEffectNode(EffectResource.getReshapePath(), key, value);
        }
    }

    /** 切换到该滤镜并设置强度 */
    public void onFilterEffectChanged(String key, float value) {
        if (mRTCVideo == null) {
            return;
        }
        String path = EffectResource.getFilterPathByName(key);
        // The node list is rebuilt only when the filter changes, so moving the slider on the same
        // filter only updates "intensity" below.
        if (!path.equals(mFilterPath)) {
            mFilterPath = path;
            updateNodes();
        }
        // Runs after updateNodes, so the node list already holds this path when its intensity is
        // set.
        mRTCVideo.updateVideoEffectNode(path, "intensity", value);
    }

    public void onStickerEffectClicked(String key, boolean selected) {
        String path = EffectResource.getStickerPathByName(key);
        // Removing first keeps the list free of duplicates and moves a re-selected sticker to the
        // end; for example, [a, b] with a selected again gives [b, a].
        mStickerPaths.remove(path);
        if (selected) {
            mStickerPaths.add(path);
        }
        updateNodes();
    }

    /** 虚拟背景同时只有一个 */
    public void onVirtualEffectClicked(String key, boolean selected) {
        String path = EffectResource.getVirtualBackgroundPathByName(key);
        if (selected) {
            mVirtualPath = path;
        } else if (path.equals(mVirtualPath)) {
            mVirtualPath = null;
        }
        updateNodes();
    }

    private void updateNodes() {
        if (mRTCVideo == null) {
            return;
        }
        // Built fresh on each call, in the order beauty, reshape, filter, stickers, background.
        List<String> nodes = new ArrayList<>();
        nodes.add(EffectResource.getBeautyPath());
        nodes.add(EffectResource.getReshapePath());
        if (mFilterPath != null) {
            nodes.add(mFilterPath);
        }
        nodes.addAll(mStickerPaths);
        if (mVirtualPath != null) {
            nodes.add(mVirtualPath);
        }
        mRTCVideo.setVideoEffectNodes(nodes);
    }
}
