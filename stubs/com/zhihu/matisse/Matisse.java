// Stand-in for zhihu's Matisse media picker (not on Maven Central): from(activity).choose(...)...forResult(code)
// opens MatisseActivity, a list of the media store's images; the one tapped comes back as the result, which
// obtainResult reads.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * A missing extra gives an empty list here, not null as in the library.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<>() : uris;
    }

    /**
     * The mime types and all options but maxSelectable are ignored, and only images are listed.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator();
    }

    public final class SelectionCreator {
        private int maxSelectable = 1;

        public SelectionCreator countable(boolean countable) { return this; }
        public SelectionCreator maxSelectable(int max) { maxSelectable = max; return this; }
        public SelectionCreator restrictOrientation(int orientation) { return this; }
        public SelectionCreator thumbnailScale(float scale) { return this; }
        public SelectionCreator imageEngine(ImageEngine engine) { return this; }

        public void forResult(int requestCode) {
            activity.startActivityForResult(new Intent(activity, MatisseActivity.class).putExtra(EXTRA_MAX_SELECTABLE, maxSelectable), requestCode);
        }
    }
}
