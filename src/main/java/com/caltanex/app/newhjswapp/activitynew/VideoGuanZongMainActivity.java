/*
 * Shows three tab fragments in flContent, replacing the shown one on each radio change; all three
 * are built from the same arguments, mIsLogin false and the incoming "result" extra. On each
 * resume a signed-in member's live power is fetched. That sets isAnchorApply and shows either the
 * new-live button or the apply button. Going live is a two-step hand-off: the prepare screen is
 * started with request code 1, and on RESULT_OK its five string extras are copied onto the intent
 * that starts VideoZhiBoActivity.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.fragmentnew.VideoGuanZong1Fragment;
import com.caltanex.app.newhjswapp.fragmentnew.VideoGuanZong2Fragment;
import com.caltanex.app.newhjswapp.fragmentnew.VideoGuanZong3Fragment;
import com.caltanex.app.webservice.AppLiveRoomWebService;

import org.json.JSONObject;

/**
 * The live rooms: tabs for the rooms live now, the scheduled ones and the playbacks (VideoGuanZong1/2/3Fragment;
 * the first also opens the room that a scanned link names, extra "result"). A member who may go live publishes a
 * room here (VideoZhiBoPrepareActivity, then the anchor's VideoZhiBoActivity); one who may not yet applies.
 */
public class VideoGuanZongMainActivity extends BaseActivity {
    private TextView tvNewVideo;
    private TextView tvApplyVideo;
    /**
     * Stays -1 until the live-power call succeeds. The apply button opens the application screen
     * only for 2 or 3. It shows only for values other than -1, and only when the member cannot go
     * live.
     */
    private int isAnchorApply = -1;
    /**
     * The fragments are created anew in each onCreate; the first is added only on a fresh start,
     * so after recreation the fragment manager shows what it restored.
     */
    private final Fragment[] tabs = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guan_zong_main);
        setTitle("直播");
        enableBackPressed();
        tvNewVideo = findViewById(R.id.tvNewVideo);
        tvApplyVideo = findViewById(R.id.tvApplyVideo);
        Bundle args = new Bundle();
        args.putBoolean("mIsLogin", false);
        args.putString("result", getIntent().getStringExtra("result"));
        tabs[0] = VideoGuanZong1Fragment.newInstance(args);
        // Tabs 1 and 2 get copies of the arguments, so no two fragments share one Bundle.
        tabs[1] = VideoGuanZong2Fragment.newInstance(new Bundle(args));
        tabs[2] = VideoGuanZong3Fragment.newInstance(new Bundle(args));
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.flContent, tabs[0]).commit();
        ((RadioGroup) findViewById(R.id.rgTabs)).setOnCheckedChangeListener((group, checkedId) -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, tabs[checkedId == R.id.rbPre ? 1 : checkedId == R.id.rbPlayback ? 2 : 0]).commit());
        // Request code 1 is what ties the prepare screen's reply to onActivityResult.
        tvNewVideo.setOnClickListener(v -> startActivityForResult(new Intent(this, VideoZhiBoPrepareActivity.class), 1));
        tvApplyVideo.setOnClickListener(v -> {
            // Taps do nothing unless isAnchorApply is 2 or 3; e.g. at 0 or -1 the label only shows
            // status.
            if (isAnchorApply == 2 || isAnchorApply == 3) startActivity(new Intent(this, VideoApplyZhiBoActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Live power is fetched only when signed in; a signed-out member keeps whatever visibility
        // the buttons already have.
        if (Rest.getInstance().isSignIn()) loadGetMemberAppLivePower();
    }

    /** May the member go live (isLive), and where their host application stands (isAnchorApply). */
    private void loadGetMemberAppLivePower() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return new AppLiveRoomWebService().doGetMemberAppLivePower();
            }

            @Override
            protected void onPostExecute(Result result) {
                try {
                    // A failed call leaves the buttons and isAnchorApply as they were.
                    if (!result.isSuccess()) return;
                    JSONObject content = result.getResponseJSONObject().getJSONObject("content");
                    // getInt and getBoolean throw when a key is missing or of the wrong type. The
                    // catch below then stops the update part-way, possibly after isAnchorApply has
                    // changed.
                    isAnchorApply = content.getInt("isAnchorApply");
                    boolean isLive = content.getBoolean("isLive");
                    tvNewVideo.setVisibility(isLive ? View.VISIBLE : View.GONE);
                    // E.g. isLive false with isAnchorApply 2 shows the apply button, labelled with
                    // the text set just below for 2; isLive true hides it whatever the status.
                    tvApplyVideo.setVisibility(isLive || isAnchorApply == -1 ? View.GONE : View.VISIBLE);
                    // Only 0 and 2 change the label; other values keep whatever text it already
                    // had.
                    if (isAnchorApply == 0) tvApplyVideo.setText("审核中");
                    else if (isAnchorApply == 2) tvApplyVideo.setText("审核不通过");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a prepare screen that finished with RESULT_OK and returned data starts the anchor
        // screen; a cancel does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent(this, VideoZhiBoActivity.class);
            // The five keys are copied one by one; a key the prepare screen left out arrives as
            // null.
            for (String key : new String[]{"title", "description", "cover", "roomid", "virtualaudiencenumber"}) {
                intent.putExtra(key, data.getStringExtra(key));
            }
            startActivity(intent);
        }
    }
}
