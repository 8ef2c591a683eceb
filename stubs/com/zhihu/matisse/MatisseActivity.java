// Stand-in for Matisse's picker screen (zhihu Matisse, not on Maven Central): the media store's images by name,
// newest first; tapping one returns it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        List<String> names = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(images, c.getLong(0)));
                names.add(c.getString(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A tap returns that one image at once and ignores EXTRA_MAX_SELECTABLE, while the library
        // lets the user check up to the maximum and then confirm.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> chosen = new ArrayList<>();
            chosen.add(uris.get(position));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, chosen));
            finish();
        });
        setContentView(list);
    }
}
