/*
 * Lets a user prepare a live broadcast: pick a cover image, enter a title and description,
 * optionally schedule a start date and time, then publish it with the products stored in the
 * LitePal LiveApplyProduct table. Picking a cover uploads it at once over OkHttp, and the server's
 * reply fills mCover and mCoverName, which publishing needs. Publishing validates the form, then
 * an AsyncTask saves the room through AppLiveRoomWebService. On success the activity logs into
 * MLVBLiveRoom with stored profile values. After login it either just finishes for a scheduled
 * room, or returns the title, description, cover, room id and virtual audience number to its
 * caller.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.beannew.AppLiveRooms;
import com.caltanex.app.newhjswapp.beannew.LiveApplyProduct;
import com.caltanex.app.util.GenerateTestUserSig;
import com.caltanex.app.util.OkhttpUtils;
import com.caltanex.app.webservice.AppLiveRoomWebService;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class VideoZhiBoPrepareActivity extends BaseActivity {

    /**
     * Request code given to Matisse and matched in onActivityResult to recognise the cover
     * picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;

    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    ImageView ivCover;
    TextView tvPicTips;
    EditText tvTitle;
    EditText tvDescription;
    TextView tvPublish;
    CheckBox cbPreBroadcast;
    LinearLayout layoutPreBroadcast;
    TextView tvDate;
    TextView tvHoursMinutes;
    LinearLayout layoutDate;
    RelativeLayout layoutLoading;

    /**
     * Uris returned by the picker; maxSelectable(1) is set, and only the first entry is read.
     */
    private List<Uri> mSelected;
    /**
     * Server url of the uploaded cover. It stays empty until an upload reply is parsed, and
     * publish stops while it is blank. It is written on the OkHttp callback thread.
     */
    private String mCover = "";
    /**
     * Cover name from the same upload reply; the save request sends this, not the url.
     */
    private String mCoverName = "";

    /**
     * Time of the latest publish tap in milliseconds; 0 means no tap yet, which lets the first tap
     * through.
     */
    private long mLastClickTime = 0;

    /**
     * Date the date picker opens on; it is reset to now before each dialog and replaced by the
     * picked calendar afterwards.
     */
    Calendar startCal = Calendar.getInstance();

    /**
     * Room id and virtual audience number from the save reply, handed back to the caller after
     * login succeeds.
     */
    private String mRoomId = "";
    private String mVirtualAudienceNumber = "";


    /**
     * Binding has to come before the date and time texts are set, because the view fields stay
     * null until then. Both texts start at the current moment, so the save request always carries
     * a start time, even when scheduling is unchecked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_zhi_bo_prepare);
        ButterKnife.bind(this);
        setTitle("发布直播");
        enableBackPressed();
        setLayoutLoadingClick();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        Date dateNow = Calendar.getInstance().getTime();
        tvDate.setText(simpleDateFormat.format(new Date()));
        tvHoursMinutes.setText(simpleTimeFormat.format(new Date()));
    }

    /**
     * Single click handler for all six bound views, chosen by view id; any other id falls through
     * and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSelectProduct://选择直播商品
                startActivity(new Intent(this, VideoApplyZhiBoProductListActivity.class));
                break;
            case R.id.ivCover://选择封面
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            // Runs after the check box has toggled, so isChecked already holds the new state and
            // the date row follows it.
            case R.id.cbPreBroadcast://提前直播
                if (cbPreBroadcast.isChecked()) {
                    layoutDate.setVisibility(View.VISIBLE);
                } else {
                    layoutDate.setVisibility(View.GONE);
                }
                break;
            // Checks run in order and stop at the first failure with a toast: cover uploaded,
            // title present, date and time present when scheduling, then at least one stored
            // product.
            case R.id.tvPublish://发布
                if (mCover.trim().length() <= 0) {
                    setToastTips("请给你的直播设置一个满意的封面");
                    return;
                }
                if (tvTitle.getText().toString().trim().length() <= 0) {
                    setToastTips("请输入直播标题");
                    return;
                }
                if (cbPreBroadcast.isChecked()) {
                    if (tvDate.getText().toString().trim().length() == 0) {
                        setToastTips("请选择日期");
                        return;
                    }
                    if (tvHoursMinutes.getText().toString().trim().length() == 0) {
                        setToastTips("请选择时间");
                        return;
                    }
                }

                if (tvTitle.getText().toString().trim().length() <= 0) {
                    setToastTips("请输入直播标题");
                    return;
                }
                if (LitePal.findAll(LiveApplyProduct.class).size() <= 0) {
                    setToastTips("请选择直播商品");
                    return;
                }
                // A request goes out only when more than 1000 ms have passed since the previous
                // tap, and every tap resets the timestamp even when it is suppressed. Taps at t,
                // t+600 and t+1300 send one request, because the gaps are 600 and 700 ms.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    //请求接口，发布直播哦
                    loadSaveAppLiveRoom();
                }
                mLastClickTime = System.currentTimeMillis();
                break;
            // The dialog always opens on today because startCal is reset here; the chosen date
            // then replaces startCal and the text.
            case R.id.tvDate://选择日期
                Date d = Calendar.getInstance().getTime();
                startCal.setTime(d);
                final Calendar calendar = Calendar.getInstance();
                // DatePicker reports a zero-based month, which is what Calendar.set also takes, so
                // no offset is applied.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
                    calendar.set(year, month, day);
                    String selDate = (String) DateFormat.format("yyy-MM-dd", calendar);
                    tvDate.setText(selDate);
                    startCal = calendar;
                }, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DATE));
                datePickerDialog.show();
                break;
            // 24-hour picker opening at the current time; the result is zero-padded, so hour 9 and
            // minute 5 become 09:05.
            case R.id.tvHoursMinutes:
                Calendar now = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        try {
                            tvHoursMinutes.setText(String.format("%02d:%02d", hourOfDay, minute));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
        }
    }

    /**
     * Acts only on a successful cover pick. It resolves the first Uri to a file path through the
     * MediaStore DATA column, starts the upload, and shows the preview at once, before the upload
     * has finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            Cursor cursor = this.managedQuery(mSelected.get(0), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();
            String path = cursor.getString(index);
            uploadPicture(new File(path));
            Glide.with(this).load(mSelected.get(0)).into(ivCover);
        }
    }

    /**
     * Builds the cover-upload endpoint from the configured host and hands the file to uploadFile.
     */
    private void uploadPicture(File picFile) {
        Log.e("APP", ">>>>>>>>>>>>>" + picFile.getName());
        Log.e("APP", ">>>>>>>>>>>>>" + picFile.getPath());
        String apiUrl = ApiConfig.getHost() + "/AppLiveRoomWebService.asmx/UploadCoverUrl";
        uploadFile(apiUrl, picFile);
    }

    /**
     * 上传图片
     */
    public void uploadFile(String url, File file) {
        // Sends the file as the only multipart form part, named file, with its own file name and a
        // generic binary type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = OkhttpUtils.getOkhttpInstance();
        // The loading overlay appears before the call is queued. OkHttp runs both callbacks on a
        // background thread, so each one hides the overlay through runOnUiThread.
        loadingShow();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //上传失败
                VideoZhiBoPrepareActivity.this.runOnUiThread(() -> {
                    VideoZhiBoPrepareActivity.this.loadingHide();
                });
                System.out.println(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                VideoZhiBoPrepareActivity.this.runOnUiThread(() -> {
                    VideoZhiBoPrepareActivity.this.loadingHide();
                });
                //上传成功
                try {
                    // Expects a JSON body whose content object holds covername and url. A non-JSON
                    // body or a missing key lands in the catch and leaves the earlier cover values
                    // unchanged, so after a failed first upload the cover is still empty and
                    // publish stays blocked.
                    String result = response.body().string();//获取上传成功后返回的数据
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("content");
                    String covername = jsonObject.getString("covername");
                    String url = jsonObject.getString("url");
                    VideoZhiBoPrepareActivity.this.mCover = url;
                    VideoZhiBoPrepareActivity.this.mCoverName = covername;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建直播间
     */
    private void loadSaveAppLiveRoom() {
        // Logs out of the live-room service before saving, so the login that follows a successful
        // save starts from a logged-out session.
        MLVBLiveRoom.sharedInstance(getApplicationContext()).logout();
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                AppLiveRoomWebService appLiveRoomWebService = new AppLiveRoomWebService();
                // The start time is the date text, a space, the time text and ":00" for seconds,
                // so a time of 14:30 is sent as 14:30:00 after the date.
                return appLiveRoomWebService.doSaveAppLiveRoom(mCoverName, tvTitle.getText().toString().trim(), tvDate.getText().toString().trim() + " " + tvHoursMinutes.getText().toString().trim() + ":00", toProductJson());
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    Log.i("TAG", "loadSaveAppLiveRoom>>>>>>>>>>" + result);
                    // On success the first AppLiveRooms entry supplies the room id and audience
                    // number. An unsuccessful or empty reply toasts the server message. A null
                    // result or a parse error ends in the catch with no toast.
                    List<AppLiveRooms> listApplyOrders = result.getResponseObjectList(AppLiveRooms.class, "content.AppLiveRooms");
                    if (result.isSuccess() && listApplyOrders != null && listApplyOrders.size() > 0) {
                        mRoomId = listApplyOrders.get(0).getRoomId();
                        mVirtualAudienceNumber = listApplyOrders.get(0).getVirtualAudienceNumber();
                        // Login only starts here, and the stored products are deleted right after,
                        // so the product selection is cleared once the room is saved, whatever the
                        // login outcome.
                        liveRoomLogin();
                        if (LitePal.findAll(LiveApplyProduct.class).size() > 0) {
                            LitePal.deleteAll(LiveApplyProduct.class);
                        }
                    } else {
                        setToastTips(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns each stored product into one object with its id, chosen price and quantity, the
     * quantity sent as a string. An empty table gives an empty array, and a JSON error returns
     * whatever was built before it.
     */
    private JSONArray toProductJson() {
        JSONArray result = new JSONArray();
        try {
            if (LitePal.findAll(LiveApplyProduct.class).size() > 0) {
                List<LiveApplyProduct> liveApplyProducts = LitePal.findAll(LiveApplyProduct.class);
                for (LiveApplyProduct liveApplyProduct : liveApplyProducts) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("LiveStreamProductId", liveApplyProduct.getLivestreamproductid());
                    jsonObject.put("LiveStreamPrice", liveApplyProduct.getSelectPrice());
                    jsonObject.put("Qty", "" + liveApplyProduct.getSelectQty());
                    result.put(jsonObject);
                }
            }
            Log.i("TAG", "toProductJson: >>>>" + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the login from values saved with SPStaticUtils under sMemberProfileCode, sNickName
     * and sHeadImgUrl; the user id also seeds the signature from GenerateTestUserSig.
     */
    private void liveRoomLogin() {
        String mInteractiveMemberProfileCode = "";
        mInteractiveMemberProfileCode = SPStaticUtils.getString("sMemberProfileCode");
        // 获取 SDK 需要的账号信息
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L;                    // 用户所在的应用 id
        loginInfo.userID = mInteractiveMemberProfileCode;   // 用户 id
        loginInfo.userSig = GenerateTestUserSig.genTestUserSig(loginInfo.userID);             // 用户签名
        loginInfo.userName = SPStaticUtils.getString("sNickName"); //用户昵称
        loginInfo.userAvatar = SPStaticUtils.getString("sHeadImgUrl"); //用户头像链接
        // 登录直播房间，失败时提示
        MLVBLiveRoom.sharedInstance(getApplicationContext()).login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.i("TAG", "onError: >>>>>>>>>>" + errorCode + "--------" + errorMessage);
                // A failed login only shows the service's message; the room has already been saved
                // and the products already cleared.
                setToastTips(errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.i("TAG", "onSuccess: >>>>>>>>登录成功");
                // A scheduled room only toasts and finishes. Otherwise the room data goes back in
                // the result intent, which reaches the caller only if it started this screen for a
                // result.
                if (cbPreBroadcast.isChecked()) {
                    setToastTips("创建预直播间成功");
                    VideoZhiBoPrepareActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", tvTitle.getText().toString().trim());
                    intent.putExtra("description", tvDescription.getText().toString().trim());
                    intent.putExtra("cover", mCover);
                    intent.putExtra("roomid", mRoomId);
                    intent.putExtra("virtualaudiencenumber", mVirtualAudienceNumber);
                    setResult(Activity.RESULT_OK, intent);
                    VideoZhiBoPrepareActivity.this.finish();
                }


            }
        });


    }
}
