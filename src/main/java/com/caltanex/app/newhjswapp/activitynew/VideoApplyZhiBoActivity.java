/*
 * Shows and submits an application form for a live-stream host. On creation it binds views, fills
 * the member code from stored preferences, and fetches any existing application on a background
 * task to pre-fill the fields. Province, city and county are kept in fields rather than read from
 * the label; either the fetch or onNewIntent sets them, the latter after the user picks them in
 * ProvinceActivity. Confirm runs check, then loadSave posts the JSON built by toJson and closes
 * the screen on success. mGender is shared by the radio-button clicks, the fetch and the
 * validation.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.ProvinceActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.bean.Result;
import com.caltanex.app.util.IntentUtil;
import com.caltanex.app.webservice.AppLiveRoomWebService;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApplyZhiBoActivity extends BaseActivity {

    /**
     * The view fields are package-private and unannotated; the generated ViewBinder fills them by
     * name.
     */
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    ImageView ivImg;
    EditText etFullName;
    EditText etMemberCode;
    LinearLayout layoutFullName;
    RadioGroup rgGender;
    EditText etWxCode;
    EditText etPhone;
    LinearLayout layoutGender;
    EditText etIDCard;
    TextView tvSelectAddress;
    LinearLayout layoutSelectAddress;
    EditText etAddress;
    LinearLayout layoutIDCard;
    CheckBox cbSelected;
    TextView tvConfirm;
    RadioButton rbGenderNan;
    RadioButton rbGenderNv;
    /**
     * These start empty rather than null, so before anything is loaded they concatenate and
     * serialize as empty strings.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mCounty = "";
    private String mSelectAddress = "";
    private Context mContext;

    /**
     * -1 marks that no gender has been chosen yet; check rejects it, and both radio-button clicks
     * and the fetched record overwrite it.
     */
    private int mGender = -1;//1男  2女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_apply_zhi_bo);
        // Binding must come before terms() and the member-code lines, because cbSelected and
        // etMemberCode are null until bound.
        ButterKnife.bind(this);
        mContext = this;
        enableBackPressed();
        setTitle("主播申请");
        terms();
        // The member code comes from the stored preference, and the field is disabled so it cannot
        // be edited; check still requires it to be non-empty, so a missing preference blocks
        // submission.
        etMemberCode.setText(SPStaticUtils.getString("sMemberProfileCode"));
        etMemberCode.setEnabled(false);
        // Pre-fill runs last so the views it writes are already bound.
        loadGetMemberAppLivePower();

    }

    /**
     * 获取数据
     */
    private void loadGetMemberAppLivePower() {
        // The web call runs on the thread pool and onPostExecute applies the result on the main
        // thread; a failed result leaves the form as the user sees it.
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new AppLiveRoomWebService().doGetMemberAppLivePowerDetail();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Every value is read before any view is written, so a missing key throws
                        // JSONException into the catch below before the form changes.
                        JSONObject jsonObjectContent = result.getResponseJSONObject().getJSONObject("content");
                        String fullName = jsonObjectContent.getString("FullName");
                        String gender = jsonObjectContent.getString("Gender");
                        String wxCode = jsonObjectContent.getString("WeChatCode");
                        String mobilePhone = jsonObjectContent.getString("MobilePhone");
                        String idCard = jsonObjectContent.getString("IDCard");
                        String province = jsonObjectContent.getString("Province");
                        String city = jsonObjectContent.getString("City");
                        String county = jsonObjectContent.getString("County");
                        String address = jsonObjectContent.getString("Address");

                        etFullName.setText(fullName);
                        etWxCode.setText(wxCode);
                        etPhone.setText(mobilePhone);
                        etIDCard.setText(idCard);
                        mProvince = province;
                        mCity = city;
                        mCounty = county;
                        // The label joins the three parts with no separator; for example, province
                        // A, city B and county C give "ABC".
                        tvSelectAddress.setText(mProvince + mCity + mCounty);
                        etAddress.setText(address);
                        // Gender is parsed last, so a non-numeric value throws after the text
                        // fields are filled and leaves mGender and the radio buttons unchanged.
                        // Any value other than 1 checks the second button.
                        mGender = Integer.parseInt(gender.trim());
                        if (mGender == 1) {
                            rbGenderNan.setChecked(true);
                        } else {
                            rbGenderNv.setChecked(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Single click handler for the five views wired in the ViewBinder, told apart by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // If validation fails, check has already shown its message and nothing is sent.
                if (!check()) return;
                loadSave();
                break;
            case R.id.layoutSelectAddress:
                // The preference value names this screen before ProvinceActivity starts; the
                // chosen values arrive through the Province, City and County extras read in
                // onNewIntent.
                SPStaticUtils.put("SelectAddress", "VideoApplyZhiBoActivity");
                startActivity(new Intent(VideoApplyZhiBoActivity.this, ProvinceActivity.class));
                break;
            case R.id.cbSelected: {
                // Tapping the checkbox opens the terms page in WebViewNewActivity, built from the
                // ApiConfig host plus the terms path; the tap also toggles the checkbox itself.
                Intent intent = new Intent(VideoApplyZhiBoActivity.this, WebViewNewActivity.class);
                intent.putExtra("URL", ApiConfig.getHost() + "/ShowAppLiveTerms.aspx");
                intent.putExtra("Flag", "ZBXY");
                startActivity(intent);
            }
            break;
            case R.id.rbGenderNan:
                // Radio clicks set mGender directly, using the same codes as the fetched record's
                // Gender value.
                mGender = 1;
                break;
            case R.id.rbGenderNv:
                mGender = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 提交申请
     */
    private void loadSave() {
        // The loading indicator shown here is hidden in onPostExecute whatever the result.
        loadingShow();
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // toJson runs on the background thread, so it reads the form as it stands when the
                // task runs.
                return new AppLiveRoomWebService().doApplySave(toJson());
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                loadingHide();
                // The server message is shown for success and failure alike; only success closes
                // the screen.
                setToastTips(result.getMessage());
                if (result.isSuccess()) {
                    finish();

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the request body from the trimmed inputs and the stored address parts, with Gender as
     * a number. If building fails, the empty string is returned and loadSave sends it as is.
     */
    private String toJson() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FullName", etFullName.getText().toString().trim());
            jsonObject.put("MemberCode", etMemberCode.getText().toString().trim());
            jsonObject.put("Gender", mGender);
            jsonObject.put("WeChatCode", etWxCode.getText().toString().trim());
            jsonObject.put("MobilePhone", etPhone.getText().toString().trim());
            jsonObject.put("IDCard", etIDCard.getText().toString().trim());
            // The address parts come from the fields, not from the tvSelectAddress label.
            jsonObject.put("Province", mProvince);
            jsonObject.put("City", mCity);
            jsonObject.put("County", mCounty);
            jsonObject.put("Address", etAddress.getText().toString().trim());
            json = jsonObject.toString();
            Log.i("TAG", "toJson: >>>>>>" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        mProvince = intent.getStringExtra("Province");
        mCity = intent.getStringExtra("City");
        mCounty = intent.getStringExtra("County");
        // County may be absent, so it defaults to empty and the concatenation below does not print
        // null.
        if (mCounty == null) {
            mCounty = "";
        }
        // The label only changes when both province and city are non-empty, but all three fields
        // are overwritten either way.
        if (mProvince.length() != 0 && mCity.length() != 0) {
            tvSelectAddress.setText(mProvince + mCity + mCounty);
        }
    }

    /**
     * Builds the checkbox label with its last four characters coloured and clickable; tapping them
     * opens the terms page through IntentUtil.
     */
    private void terms() {
        try {
            String text = "同意签订直播协议";
            SpannableStringBuilder style = new SpannableStringBuilder();
            //设置文字
            style.append(String.format(text));
            //设置文字颜色
            ForegroundColorSpan foregroundColorSpan = null;
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#323E6E"));
            // Indices 4 to 8 of the eight-character text cover its last four characters;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtil.goOldTermActivity(mContext, "/ShowAppLiveTerms.aspx");
                }
            }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive touches on the
            // checkbox text.
            cbSelected.setMovementMethod(LinkMovementMethod.getInstance());
            cbSelected.setText(style);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检验数据
     */
    private boolean check() {
        // Fields are checked in form order, and the first empty one shows its message and returns
        // false, so the user sees one error at a time.
        if (etFullName.getText().toString().trim().length() <= 0) {
            setToastTips("主播姓名不能为空");
            return false;
        }
        if (etMemberCode.getText().toString().trim().length() <= 0) {
            setToastTips("商城编号不能为空");
            return false;
        }
        if (mGender == -1) {
            setToastTips("性别不能为空");
            return false;
        }
        if (etWxCode.getText().toString().trim().length() <= 0) {
            setToastTips("微信号不能为空");
            return false;
        }
        if (etIDCard.getText().toString().trim().length() <= 0) {
            setToastTips("身份证号码不能为空");
            return false;
        }
        // The region is validated through the label text, which the fetch or onNewIntent sets.
        if (tvSelectAddress.getText().toString().trim().length() <= 0) {
            setToastTips("省市地区不能为空");
            return false;
        }
        if (etAddress.getText().toString().trim().length() <= 0) {
            setToastTips("详细地址不能为空");
            return false;
        }
        // The agreement box is checked last, after all text fields pass.
        if (!cbSelected.isChecked()) {
            setToastTips("请勾选同意签订直播协议");
            return false;
        }
        return true;
    }

}
