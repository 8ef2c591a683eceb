package com.ss.ugc.android.editor.components.music.tools

import com.google.gson.Gson
import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.resource.ResourceItem
import com.volcengine.ckbase.resource.ResourceHelper
import java.io.File

/**
 * The built-in sound effects: soundeffect/soundeffect.json of the local resource tree, a JSON
 * array of items with a name and a path (relative to that folder), offered as one collection
 * when it is not empty. A missing or unreadable list is empty.
 */
object MusicUtils {

    private const val SOUND_EFFECTS = "soundeffect"

    fun getSoundEffectsCollection(): MutableList<MusicCollection> =
        if (getSoundEffectsList().isEmpty()) mutableListOf()
        else mutableListOf(MusicCollection(SOUND_EFFECTS, "音效", "Sound effects"))

    fun getSoundEffectsList(): MutableList<MusicItem> {
        val folder = File(ResourceHelper.getLocalResourcePath(), SOUND_EFFECTS)
        val items = try {
            File(folder, "$SOUND_EFFECTS.json").reader().use { Gson().fromJson(it, Array<ResourceItem>::class.java) }
        } catch (e: Exception) {
            null
        } ?: return mutableListOf()
        return items.filter { it.path.isNotEmpty() }.mapIndexedTo(mutableListOf()) { index, item ->
            val path = if (item.path.startsWith("/")) item.path else File(folder, item.path).path
            MusicItem(id = index.toLong(), title = item.name, uri = path)
        }
    }
}
