package com.ss.ugc.android.editor.components.mask

import com.ss.ugc.android.editor.preview.editor.DefaultMaterialEditor

/**
 * The editor of a clip with a mask in the preview: the default material editor (the slot's box,
 * and its move, scale and turn gestures).
 */
class VideoMaskMaterialEditor : DefaultMaterialEditor()
