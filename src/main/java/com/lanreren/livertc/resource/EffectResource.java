/*
 * Maps effect names to file paths under an effect directory in the app's files directory. The root
 * is recomputed on every call from Env's application context. The fixed getters give the license,
 * model, beauty and reshape locations. The ByName getters append the given name unchanged;
 * VolcEffectManager passes node keys to them.
 */
package com.lanreren.livertc.resource;

import android.content.Context;

import com.pandora.common.env.Env;

import java.io.File;

/**
 * 特效素材的位置：应用私有目录 files/effect 下的证书、算法模型、美颜、美型、滤镜、贴纸与虚拟背景。
 * 需在 Env 初始化之后使用。
 */
public class EffectResource {

    /**
     * Env must be initialised before any getter is called, since every path starts here.
     */
    private static String root() {
        Context context = Env.getApplicationContext();
        return new File(context.getFilesDir(), "effect").getPath();
    }

    /** 建好素材目录 */
    public static void initVideoEffectResource() {
        // Only creates the directories and writes no files; directories that already exist are
        // left as they are.
        for (String dir : new String[]{"LicenseBag.bundle", "ModelResource.bundle", "ComposeMakeup.bundle/ComposeMakeup",
                "FilterResource.bundle/Filter", "StickerResource.bundle/stickers", "StickerResource.bundle/matting"}) {
            new File(root(), dir).mkdirs();
        }
    }

    public static String getLicensePath() {
        return root() + "/LicenseBag.bundle/rtc_effect.licbag";
    }

    public static String getModelPath() {
        return root() + "/ModelResource.bundle";
    }

    public static String getBeautyPath() {
        return root() + "/ComposeMakeup.bundle/ComposeMakeup/beauty_Android_lite";
    }

    public static String getReshapePath() {
        return root() + "/ComposeMakeup.bundle/ComposeMakeup/reshape_lite";
    }

    public static String getFilterPathByName(String name) {
        // For example, "Filter_22_16" gives
        // <files>/effect/FilterResource.bundle/Filter/Filter_22_16.
        return root() + "/FilterResource.bundle/Filter/" + name;
    }

    public static String getStickerPathByName(String name) {
        return root() + "/StickerResource.bundle/stickers/" + name;
    }

    public static String getVirtualBackgroundPathByName(String name) {
        return root() + "/StickerResource.bundle/matting/" + name;
    }
}
