/*
 * Gives screens shared helpers that act on views by fixed ids. Each helper skips silently when the
 * layout lacks its id, so the helpers work only after setContentView. The class also keeps the
 * context and a page counter for subclasses, and it collects reload listeners.
 */
package com.caltanex.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caltanex.app.listener.ReloadListener;

import java.util.ArrayList;
import java.util.List;

/** The screens' base: title bar (toolbar_title, left_back), the layoutLoading cover and toasts. */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected int currentPageIndex = 1;
    private final List<ReloadListener> reloadListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so mContext is null in field initializers and before super.onCreate
        // returns.
        mContext = this;
    }

    public void setTitle(String title) {
        TextView tv = findViewById(R.id.toolbar_title);
        if (tv != null) tv.setText(title);
        super.setTitle(title);
    }

    public void enableBackPressed() {
        View back = findViewById(R.id.left_back);
        // Back only finishes this Activity; it does not go through onBackPressed.
        if (back != null) back.setOnClickListener(v -> finish());
    }

    public void setLayoutLoadingClick() {
        View loading = findViewById(R.id.layoutLoading);
        // An empty click handler makes the loading cover consume taps, so views beneath it can't
        // be pressed while it shows.
        if (loading != null) loading.setOnClickListener(v -> { });
    }

    public void loadingShow() {
        View loading = findViewById(R.id.layoutLoading);
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    public void loadingHide() {
        View loading = findViewById(R.id.layoutLoading);
        if (loading != null) loading.setVisibility(View.GONE);
    }

    public void setToastTips(String tips) {
        setToastTips(this, tips);
    }

    public void setToastTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    public void addDataReloadListener(ReloadListener listener) {
        reloadListeners.add(listener);
    }
}
