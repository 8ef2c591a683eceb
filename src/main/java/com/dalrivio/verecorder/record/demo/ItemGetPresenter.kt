/*
 * Builds a fixed, in-memory catalogue of effect entries grouped into four tabs for a picker to
 * display. The constructor calls four private builders. Each builder returns a list of
 * ComposerItem values that pair a drawable, a string resource and a ComposerNode, and the
 * constructor wraps each list in a ComposerTabItem. Only the makeup builder nests a second level:
 * its entries carry child lists whose members reuse the parent's node id and add a path and a key.
 * Nothing is loaded from outside; all data exists once the constructor returns, and getItems hands
 * out the result.
 */
package com.dalrivio.verecorder.record.demo

import com.dalrivio.verecorder.R
import com.volcengine.ck.res.bean.ComposerItem
import com.volcengine.ck.res.bean.ComposerNode
import com.volcengine.ck.res.bean.ComposerTabItem

/** 各种道具的枚举 */
class ItemGetPresenter {

    /**
     * Filled exactly once by the constructor, in tab order. Kotlin runs this initializer before
     * the secondary constructor body, so the list already exists when the adds run.
     */
    private val items: MutableList<ComposerTabItem> = ArrayList()

    /**
     * Returns eight top-level entries: a close entry followed by seven groups. Each group is an
     * entry whose node carries only an id and a float, plus a child list. Every child list starts
     * with its own close entry, then options whose node repeats the group's id with a path and a
     * key, so any child can be matched back to its group by id.
     */
    private fun createMakeUp(): List<ComposerItem> {
        val composerItems = ArrayList<ComposerItem>()
        // The top-level close entry uses node id -1, the id every close entry in this class uses,
        // and passes null children and true as its last argument.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_close, R.string.ck_close, ComposerNode(-1), null, true))

        // Eight children: a close entry plus seven options. Exactly one option, at index 2, passes
        // null and true as extra arguments, and each child list in this method flags one option
        // this way.
        val blusherItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_weixunfen, ComposerNode(0x00040200, "blush/weixun", "Internal_Makeup_Blusher")))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_richang, ComposerNode(0x00040200, "blush/richang", "Internal_Makeup_Blusher"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_mitao, ComposerNode(0x00040200, "blush/mitao", "Internal_Makeup_Blusher")))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_tiancheng, ComposerNode(0x00040200, "blush/tiancheng", "Internal_Makeup_Blusher")))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_qiaopi, ComposerNode(0x00040200, "blush/qiaopi", "Internal_Makeup_Blusher")))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_xinji, ComposerNode(0x00040200, "blush/xinji", "Internal_Makeup_Blusher")))
            add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_blusher_shaishang, ComposerNode(0x00040200, "blush/shaishang", "Internal_Makeup_Blusher")))
        }
        // The group node passes null for path and key and 0.2f as its float. The children are
        // attached only after the child list is complete.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_blusher, R.string.ck_makeup_blusher, ComposerNode(0x00040200, null, null, 0.2f), blusherItems))

        // Eleven children: close plus ten options, all sharing id 0x00040100 and the key
        // Internal_Makeup_Lips. The flagged option sits at index 4.
        val lipItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_fuguhong, ComposerNode(0x00040100, "lip/fuguhong", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_shaonvfen, ComposerNode(0x00040100, "lip/shaonvfen", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_yuanqiju, ComposerNode(0x00040100, "lip/yuanqiju", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_xiyouse, ComposerNode(0x00040100, "lip/xiyouse", "Internal_Makeup_Lips"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_xiguahong, ComposerNode(0x00040100, "lip/xiguahong", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_sironghong, ComposerNode(0x00040100, "lip/sironghong", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_zangjuse, ComposerNode(0x00040100, "lip/zangjuse", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_meizise, ComposerNode(0x00040100, "lip/meizise", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_shanhuse, ComposerNode(0x00040100, "lip/shanhuse", "Internal_Makeup_Lips")))
            add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_lip_doushafen, ComposerNode(0x00040100, "lip/doushafen", "Internal_Makeup_Lips")))
        }
        // Same group shape as the blusher group, again with 0.2f.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_lip, R.string.ck_makeup_lip, ComposerNode(0x00040100, null, null, 0.2f), lipItems))

        // Five children: close plus four options at id 0x00040700, with the flagged one at index
        // 3.
        val facialItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_facial, R.string.ck_facial_1, ComposerNode(0x00040700, "facial/xiurong01", "Internal_Makeup_Facial")))
            add(ComposerItem(R.drawable.ic_makeup_facial, R.string.ck_facial_2, ComposerNode(0x00040700, "facial/xiurong02", "Internal_Makeup_Facial")))
            add(ComposerItem(R.drawable.ic_makeup_facial, R.string.ck_facial_3, ComposerNode(0x00040700, "facial/xiurong03", "Internal_Makeup_Facial"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_facial, R.string.ck_facial_4, ComposerNode(0x00040700, "facial/xiurong04", "Internal_Makeup_Facial")))
        }
        // The facial group uses 0.35f rather than 0.2f.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_facial, R.string.ck_makeup_facial, ComposerNode(0x00040700, null, null, 0.35f), facialItems))

        // Seven children at id 0x00040300, with the flagged option at index 2.
        val pupilItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_hunxuezong, ComposerNode(0x00040300, "pupil/hunxuezong", "Internal_Makeup_Pupil")))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_kekezong, ComposerNode(0x00040300, "pupil/kekezong", "Internal_Makeup_Pupil"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_mitaofen, ComposerNode(0x00040300, "pupil/mitaofen", "Internal_Makeup_Pupil")))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_shuiguanghei, ComposerNode(0x00040300, "pupil/shuiguanghei", "Internal_Makeup_Pupil")))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_xingkonglan, ComposerNode(0x00040300, "pupil/xingkonglan", "Internal_Makeup_Pupil")))
            add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_pupil_chujianhui, ComposerNode(0x00040300, "pupil/chujianhui", "Internal_Makeup_Pupil")))
        }
        // The pupil group's float is 0.4f, the highest among the seven makeup groups.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_pupil, R.string.ck_makeup_pupil, ComposerNode(0x00040300, null, null, 0.4f), pupilItems))

        // Four children. Unlike the other groups, the hair options pass an empty string as the key
        // argument. The flagged option is the first one after close.
        val hairItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_hair, R.string.ck_hair_anlan, ComposerNode(0x00040400, "hair/anlan", ""), null, true))
            add(ComposerItem(R.drawable.ic_makeup_hair, R.string.ck_hair_molv, ComposerNode(0x00040400, "hair/molv", "")))
            add(ComposerItem(R.drawable.ic_makeup_hair, R.string.ck_hair_shenzong, ComposerNode(0x00040400, "hair/shenzong", "")))
        }
        // The hair group uses 0.2f, like the blusher and lip groups.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_hair, R.string.ck_makeup_hair, ComposerNode(0x00040400, null, null, 0.2f), hairItems))

        // Nine children at id 0x00040500, with paths under eyeshadow/ and the flagged option at
        // index 4.
        val eyeItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_dadizong, ComposerNode(0x00040500, "eyeshadow/dadizong", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_wanxiahong, ComposerNode(0x00040500, "eyeshadow/wanxiahong", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_shaonvfen, ComposerNode(0x00040500, "eyeshadow/shaonvfen", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_qizhifen, ComposerNode(0x00040500, "eyeshadow/qizhifen", "Internal_Makeup_Eye"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_meizihong, ComposerNode(0x00040500, "eyeshadow/meizihong", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_jiaotangzong, ComposerNode(0x00040500, "eyeshadow/jiaotangzong", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_yuanqiju, ComposerNode(0x00040500, "eyeshadow/yuanqiju", "Internal_Makeup_Eye")))
            add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_eye_naichase, ComposerNode(0x00040500, "eyeshadow/naichase", "Internal_Makeup_Eye")))
        }
        // The eye group uses 0.35f.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_eye, R.string.ck_makeup_eye, ComposerNode(0x00040500, null, null, 0.35f), eyeItems))

        // Five children at id 0x00040600, with the flagged option at index 3.
        val eyebrowItems = ArrayList<ComposerItem>().apply {
            add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1)))
            add(ComposerItem(R.drawable.ic_makeup_eyebrow, R.string.ck_eyebrow_BRO1, ComposerNode(0x00040600, "eyebrow/BR01", "Internal_Makeup_Brow")))
            add(ComposerItem(R.drawable.ic_makeup_eyebrow, R.string.ck_eyebrow_BKO1, ComposerNode(0x00040600, "eyebrow/BK01", "Internal_Makeup_Brow")))
            add(ComposerItem(R.drawable.ic_makeup_eyebrow, R.string.ck_eyebrow_BKO2, ComposerNode(0x00040600, "eyebrow/BK02", "Internal_Makeup_Brow"), null, true))
            add(ComposerItem(R.drawable.ic_makeup_eyebrow, R.string.ck_eyebrow_BKO3, ComposerNode(0x00040600, "eyebrow/BK03", "Internal_Makeup_Brow")))
        }
        // Eyebrow is the last group added, so it ends the makeup tab. The order of these adds is
        // the order of the top-level list.
        composerItems.add(ComposerItem(R.drawable.ic_makeup_eyebrow, R.string.ck_makeup_eyebrow, ComposerNode(0x00040600, null, null, 0.35f), eyebrowItems))
        // The list holds close followed by blusher, lip, facial, pupil, hair, eye and eyebrow, in
        // that order.
        return composerItems
    }

    /**
     * Returns nine flat entries with no child lists: close followed by eight body options. Every
     * option node names the same path, body/allslim, and differs only in id, key and float. All
     * options therefore point at one resource and select a separate key within it.
     */
    private fun createBeautyBody(): List<ComposerItem> {
        val composerItems = ArrayList<ComposerItem>()

        // As in the makeup tab, the close entry here uses id -1 and passes true as its last
        // argument.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_close, R.string.ck_close, ComposerNode(-1), null, true))
        // Each body option passes its float directly in its own node, since there is no parent
        // group to hold it. Here the float is 0.2f.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_thin, R.string.ck_beauty_body_thin, ComposerNode(0x00030100, "body/allslim", "BEF_BEAUTY_BODY_THIN", 0.2f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_long_leg, R.string.ck_beauty_body_long_leg, ComposerNode(0x00030200, "body/allslim", "BEF_BEAUTY_BODY_LONG_LEG", 0.2f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_shrink_head, R.string.ck_beauty_body_shrink_head, ComposerNode(0x00030900, "body/allslim", "BEF_BEAUTY_BODY_SHRINK_HEAD", 0.2f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_slim_leg, R.string.ck_beauty_body_leg_slim, ComposerNode(0x00030300, "body/allslim", "BEF_BEAUTY_BODY_SLIM_LEG", 0.2f)))
        // Reuses the same thinning drawable as the first body option, but with its own string, id
        // and key.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_thin, R.string.ck_beauty_body_waist_slim, ComposerNode(0x00030400, "body/allslim", "BEF_BEAUTY_BODY_SLIM_WAIST", 0.2f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_enlarge_breast, R.string.ck_beauty_body_breast_enlarge, ComposerNode(0x00030500, "body/allslim", "BEF_BEAUTY_BODY_ENLARGR_BREAST", 0.2f)))
        // The hip option is the only body entry with 0.5f; all the others use 0.2f.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_enhance_hip, R.string.ck_beauty_body_hip_enhance, ComposerNode(0x00030600,  "body/allslim","BEF_BEAUTY_BODY_ENHANCE_HIP",0.5f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_enhance_neck, R.string.ck_beauty_body_neck_enhance, ComposerNode(0x00030700,  "body/allslim","BEF_BEAUTY_BODY_ENHANCE_NECK",0.2f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_body_slim_arm, R.string.ck_beauty_body_arm_slim, ComposerNode(0x00030800,  "body/allslim","BEF_BEAUTY_BODY_SLIM_ARM",0.2f)))

        // Returns the list in insertion order, with close at index 0.
        return composerItems
    }

    /**
     * Returns eight flat entries: close, then five options sharing the path reshape_lite and three
     * sharing beauty_4Items. Each option has its own id, key and float.
     */
    private fun createReshape(): List<ComposerItem> {
        val composerItems = ArrayList<ComposerItem>()

        // Unlike the other tabs' top-level close entries, this one uses the ic_none drawable
        // rather than ic_beauty_close, while still passing true as its last argument.
        composerItems.add(ComposerItem(R.drawable.ic_none, R.string.ck_close, ComposerNode(-1), null, true))
        // Reshape options carry their float inline, as body options do. Here it is 0.35f.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_cheek_reshape, R.string.ck_beauty_reshape_face_overall, ComposerNode(0x00020100, "reshape_lite", "Internal_Deform_Overall", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_eye_reshape, R.string.ck_beauty_reshape_eye, ComposerNode(0x00020200, "reshape_lite", "Internal_Deform_Eye", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_reshape_chin, R.string.ck_beauty_reshape_chin, ComposerNode(0x00020900, "reshape_lite", "Internal_Deform_Chin", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_reshape_nose_lean, R.string.ck_beauty_reshape_nose_lean, ComposerNode(0x00020700, "reshape_lite", "Internal_Deform_Nose", 0.35f)))
        // Mouth zoom is the only reshape option whose float is 0.0f; the rest use 0.35f.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_reshape_mouth_zoom, R.string.ck_beauty_reshape_mouth_zoom, ComposerNode(0x00020C00, "reshape_lite", "Internal_Deform_ZoomMouth", 0.0f)))
        // The last three options reuse the ic_beauty_smooth drawable and switch to the
        // beauty_4Items path. Their keys follow a different naming style from the reshape_lite
        // ones.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_smooth, R.string.ck_beauty_face_remove_pouch, ComposerNode(0x00021200, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_smooth, R.string.ck_beauty_face_brighten_eye, ComposerNode(0x00021100, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_smooth, R.string.ck_beauty_face_whiten_teeth, ComposerNode(0x00021400, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", 0.35f)))

        // Returns the list with close first and the three beauty_4Items options last.
        return composerItems
    }

    /**
     * Returns four flat entries: close, then smooth, whiten and sharpen, all on the path
     * beauty_Android_lite, with floats 0.5f, 0.35f and 0.3f.
     */
    private fun createBeautyFace(): List<ComposerItem> {
        val composerItems = ArrayList<ComposerItem>()

        // This close entry passes no children and no true argument. As a result, no entry in this
        // tab carries the flag that the other tabs set on one entry.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_close, R.string.ck_close, ComposerNode(-1)))
        // The smooth option has the largest float in this tab, 0.5f.
        composerItems.add(ComposerItem(R.drawable.ic_beauty_smooth2, R.string.ck_beauty_face_smooth, ComposerNode(0x00010100, "beauty_Android_lite", "smooth", 0.5f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_whiten2, R.string.ck_beauty_face_whiten, ComposerNode(0x00010200, "beauty_Android_lite", "whiten", 0.35f)))
        composerItems.add(ComposerItem(R.drawable.ic_beauty_sharpen2, R.string.ck_beauty_face_sharpen, ComposerNode(0x00010300, "beauty_Android_lite", "sharp", 0.3f)))

        // Returns the list with close at index 0.
        return composerItems
    }

    /**
     * Adds the four tabs in a fixed order: face, reshape, body, makeup. This becomes the order of
     * getItems' result. Each builder runs once here, and its list is never rebuilt afterwards.
     */
    constructor() {
        // Each tab pairs a literal title string with a string resource and the builder's list.
        items.add(ComposerTabItem("美颜", R.string.ck_tab_face_beautification, createBeautyFace()))
        items.add(ComposerTabItem("微整形", R.string.ck_tab_face_beauty_reshape, createReshape()))
        items.add(ComposerTabItem("美体", R.string.ck_tab_face_beauty_body, createBeautyBody()))
        // Makeup is added last, so it is the only tab whose entries carry nested child lists.
        items.add(ComposerTabItem("补妆", R.string.ck_tab_face_makeup, createMakeUp()))
    }

    /**
     * Returns the same list instance the constructor filled, not a copy, so every call sees the
     * same four ComposerTabItem objects. The List type exposes no add or remove, though the object
     * behind it is the MutableList field.
     */
    fun getItems(): List<ComposerTabItem> {
        return items
    }
}
