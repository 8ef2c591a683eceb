/*
 * Opens CKStyleTextEditor in an activity whose content is a container with the function panel id.
 * It checks that typing into its input becomes the content of the selected slot's text sticker. It
 * then checks that resetState removes the sticker panel fragment. The Material theme is set
 * between buildActivity and setup, so it is in place before onCreate. The SDK and editor context
 * are initialised before the editor, and the app's config is restored at the end.
 */
package com.ss.ugc.android.editor.components.texteditor

import android.os.Looper
import android.view.SurfaceView
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.texteditor.text.TextStickerFragment
import com.ss.ugc.android.editor.core.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The styled text editor: its panel adds a text sticker and the typed text becomes its content. */
@RunWith(RobolectricTestRunner::class)
class TextEditorTest {
    @Test
    fun addTextThroughThePanel() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get().apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_NoActionBar) }
        controller.setup()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.function_panel_container })
        // Kept so the app's config can be re-installed once the test is done.
        val appConfig = EditorSDK.getInstance().config
        EditorSDK.getInstance().init(EditorConfig.Builder().context(activity).builder(), true)
        val ctx = ContextProvider.get(activity)
        ctx.init(File(activity.filesDir, "workspace").path, SurfaceView(activity))

        val editor = CKStyleTextEditor()
        // The editor is given the activity and the container id that it shows its panel in.
        editor.init(activity, R.id.function_panel_container)
        editor.show()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.input_text).setText("Hello")
        // No looper drain happens between setText and this read, so the typed text reaches the
        // selected slot's sticker at once.
        assertEquals("Hello", NLESegmentTextSticker.dynamicCast(ctx.selectedTrackSlot!!.mainSegment).content)

        editor.resetState()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper is drained, resetState has removed the TextStickerFragment, whose tag is
        // its class name.
        assertNull(activity.supportFragmentManager.findFragmentByTag(TextStickerFragment::class.java.name))
        EditorSDK.getInstance().init(appConfig, true)
    }
}
