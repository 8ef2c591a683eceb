/*
 * Runs the login screen: the user enters a name and password, ticks the terms box and taps the
 * login card, which makes two authentication calls off the main thread. On success a second
 * background task loads the member profile and picks the next screen from its phone number and
 * full name. Along the way the login name, password and member code go to shared preferences, an
 * account row goes to dbHelper, and a SwitchUserNameBean row is upserted. The back key and back
 * icon return to FirstNewActivity and reset ApiConfig's host. The register link builds its URL
 * from that host.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import androidx.cardview.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.AppInItActivity;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.Constants;
import com.caltanex.app.R;
import com.caltanex.app.WebViewActivity;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.api.SystemParameter;
import com.caltanex.app.bean.MemberProfile;
import com.caltanex.app.bean.Result;
import com.caltanex.app.bean.SwitchUserNameBean;
import com.caltanex.app.bean.User;
import com.caltanex.app.helper.ActivityManagerUtils;
import com.caltanex.app.helper.DialogHelper;
import com.caltanex.app.helper.LoginAccountDBHelper;
import com.caltanex.app.helper.LoginTimeAdministration;
import com.caltanex.app.helper.MemberInfo;
import com.caltanex.app.helper.SharedPreferencesHelper;
import com.caltanex.app.helper.WxAppInstalledHelper;
import com.caltanex.app.listener.FooterItemClickListener;
import com.caltanex.app.sql.ProductDBHelper;
import com.caltanex.app.util.IntentUtil;
import com.caltanex.app.webservice.AuthenticationWebService;
import com.caltanex.app.webservice.HuanXinWebService;
import com.caltanex.app.webservice.MemberProfileWebService;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LoginActivity extends BaseActivity {

    /**
     * These fields are package-private, not private, so LoginActivity$$ViewBinder in the same
     * package can assign them in bind and null them in unbind.
     */
    ImageView ivBack;
    EditText etUserName;
    EditText etPassword;
    TextView tvForgetPassword;
    CardView layoutLogin;
    View vBg;
    TextView tvRegister;
    ImageView ivLoginIcon;
    TextView tvTextView;
    CheckBox cbTerms;
    /**
     * Holds this activity itself. Callbacks use it to build intents, show dialogs and read or
     * write preferences.
     */
    private Context context;
    private LoginAccountDBHelper dbHelper;
    private ProductDBHelper productDBHelper;
    protected static final String LOGIN_stEntrance_New = "ENTRANCE";//页面入口传值
    protected static final int LOGIN_intEntrancePhone_New = 1;//手机页面登录入口
    protected static final int LOGIN_intEntranceSecurity_New = 2;//完善信息登录入口
    /**
     * These three biometric fields are set only by test().
     */
    private BiometricPrompt mBiometricPrompt;
    private CancellationSignal mCancellationSignal;
    private BiometricPrompt.AuthenticationCallback mAuthenticationCallback;


    /**
     * setContentView must come before ButterKnife.bind because bind looks views up in the inflated
     * layout. terms() and termsRegister() then write to cbTerms and tvRegister, which are null
     * until bind runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new_yzsc);
        ButterKnife.bind(this);
        // Any exception here is printed and swallowed, leaving the screen open with whatever setup
        // finished before it.
        try {
            context = this;
            dbHelper = new LoginAccountDBHelper(this);
            setLayoutLoadingClick();
            ActivityManagerUtils.getInstance().addActivity(this);
            //《服务协议》与《隐私政策》
            terms();
            termsRegister();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指纹登录
     */
    private void test() {
        // 系统指纹 Dialog
        mBiometricPrompt = new BiometricPrompt.Builder(this)
                .setTitle("指纹验证")
                .setDescription("描述")
                .setNegativeButton("取消", getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("TAG", "Cancel button clicked");
                    }
                })
                .build();
        // Cancellation signal
        mCancellationSignal = new CancellationSignal();
        // The cancel listener only logs. Because mCancellationSignal is handed to authenticate
        // below, calling cancel on it dismisses the prompt and fires this listener.
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Log.i("TAG", "Canceled");
            }
        });
        // 生物识别结果回调
        mAuthenticationCallback = new BiometricPrompt.AuthenticationCallback() {
            // All three callbacks only log. A successful match neither fills in credentials nor
            // calls doAuthenticate.
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Log.i("TAG", "onAuthenticationError " + errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.i("TAG", "onAuthenticationSucceeded " + result.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.i("TAG", "onAuthenticationFailed ");
            }
        };
        //验证
        mBiometricPrompt.authenticate(mCancellationSignal, getMainExecutor(), mAuthenticationCallback);
    }


    //注册入口
    private void termsRegister() {
        try {
            // The prefix is 8 characters long, so after formatting "注册" occupies offsets 8 to 10,
            // which is where both spans below are placed.
            StringBuilder builder = new StringBuilder()
                    .append("还没有账号，立即")
                    .append("%s");

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(String.format(builder.toString(), "注册"));
            ForegroundColorSpan buleForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E93828"));
            // Tapping the span opens the web registration page through goRegister. It only works
            // because of the LinkMovementMethod set below.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    goRegister();
                }
            }, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(buleForegroundColorSpan, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, a TextView does not pass taps to its ClickableSpans.
            tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
            tvRegister.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void terms() {
        //《服务协议》与《隐私政策》
        try {
            // The prefix has 8 characters. "《服务协议》" therefore fills offsets 8 to 14, "与" sits at
            // 14, and "《隐私政策》" fills 15 to 21. Those are the span ranges used below, so changing
            // either text means recounting them.
            StringBuilder builder = new StringBuilder()
                    .append("本人已阅读并同意")
                    .append("%s与%s");

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(String.format(builder.toString(), "《服务协议》", "《隐私政策》"));
            ForegroundColorSpan buleForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E93828"));
            ForegroundColorSpan secondForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E93828"));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                  // The page path is the same in both branches. Only the opener differs, chosen by
                  // comparing the app's package name with one fixed package name.
                  if (AppUtils.getAppPackageName().equals("com.haijisw.app")) {
                      //旧版协议页面
                      IntentUtil.goOldTermActivity(context, "/ShowAgentTerms.aspx");
                  } else {
                      IntentUtil.goTermActivity(context, "/ShowAgentTerms.aspx");
                  }
                }
            }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(buleForegroundColorSpan, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (AppUtils.getAppPackageName().equals("com.haijisw.app")) {
                        //旧版协议页面
                        IntentUtil.goOldTermActivity(context, "/ShowMemberTerms.aspx");
                    } else {
                        IntentUtil.goTermActivity(context, "/ShowMemberTerms.aspx");
                    }
                }
            }, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(secondForegroundColorSpan, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Putting the link text on the checkbox itself makes a tap on a span open the page,
            // while a tap elsewhere on the label still toggles the box.
            cbTerms.setMovementMethod(LinkMovementMethod.getInstance());
            cbTerms.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录接口
    public void doAuthenticate() {
        // Checks run in order: empty name, then empty password, then the unchecked terms box. The
        // first one that fails stops the login before any network call.
        if (etUserName.getText().length() == 0) {
            etUserName.setError("请填写用户名!");
            return;
        }
        if (etPassword.getText().length() == 0) {
            etPassword.setError("请填写密码!");
            return;
        }

        if (!cbTerms.isChecked()) {
            setToastTips("请阅读并同意勾选用户协议和隐私政策!");
            return;
        }

        loadingShow();
        // Runs on the thread pool rather than AsyncTask's default serial executor, so it is not
        // queued behind other AsyncTasks.
        new AsyncTask<String, Void, Result[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Result[] doInBackground(String... params) {
                AuthenticationWebService auService = new AuthenticationWebService();
                // Both calls run one after the other, and the second runs even if the first fails.
                // onPostExecute reads index 0 for the login result and index 1 for the user data.
                return new Result[]{auService.doAuthenticate(etUserName.getText().toString(), etPassword.getText().toString()),
                        auService.doGetAuthenticationDataByName()};
            }

            @Override
            protected void onPostExecute(Result[] results) {
                try {

                    // The loading view is hidden before any branch, so an early return or failure
                    // below does not leave it showing.
                    loadingHide();

                    Result result = results[0];

                    // If the login call fails, its message is shown and nothing further is stored
                    // or cleared.
                    if (!result.isSuccess()) {
                        Log.i("TAG", "loginResult.getMessage()=" + result.getMessage());
                        DialogHelper.alert(context, result.getMessage());
                        return;
                    }

                    Result result2 = results[1];
                    List<User> newUsers = new ArrayList<>();

                    // When the user-data call fails, its message is shown. Product clearing and
                    // the account save below still run.
                    if (result2.isSuccess()) {

                        //记录登陆时间
                        LoginTimeAdministration.doLoginTime_hnhaijisc(etUserName.getText().toString().trim(), etPassword.getText().toString().trim());

                        List<User> users = result2.getResponseObjectList(User.class, "content.Users");
                        // Preferences are written only when exactly one user comes back. With zero
                        // or several users, GetPhone and loadKuFuData still run, but MEMBER_CODE
                        // keeps whatever value it had before.
                        if (users != null && users.size() == 1) {
                            SPStaticUtils.put("welfareShow", false);
                            //记录登陆名,密码,会员编号
                            SharedPreferencesHelper.write(context, "LOGINNAME", etUserName.getText().toString());
                            SharedPreferencesHelper.write(context, "LOGIN_PASSWORD", etPassword.getText().toString());
                            SharedPreferencesHelper.write(context, "MEMBER_CODE", users.get(0).getMemberCode());
                            // The cast only happens if this activity implements
                            // FooterItemClickListener. Otherwise no footer item is selected.
                            if(context instanceof FooterItemClickListener){
                                FooterItemClickListener listener = (FooterItemClickListener) LoginActivity.this.context;
                                listener.onFooterItemClick(3);
                            }
                        }
                        // GetPhone starts its own background task, so the product clearing and
                        // account save below run without waiting for the profile.
                        GetPhone();

                        HuanXinWebService.loadKuFuData();
                    } else {
                        DialogHelper.alert(context, result2.getMessage());
                        if (result2.getMessage().equals("登录失败，用户名或密码不正确!")) {
                            //用户名或密码不正确，已提示
                        } else if (result2.getMessage().equals("连接服务器超时,请稍后重试!!")) {
                            //连接超时，已提示
                        }
                    }
                    //删除个性化商品数据
                    productDBHelper = ProductDBHelper.getInstance();
                    // MEMBER_CODE may have been written above or by an earlier login. The product
                    // table is cleared only when a non-empty code is stored and the table has
                    // rows.
                    String sMember_code = SharedPreferencesHelper.read(context, "MEMBER_CODE", "");
                    if (sMember_code != null && !sMember_code.equals("") && productDBHelper.queryAllProducts().size() > 0) {
                        //删除数据库数据
                        productDBHelper.deleteAll();
                    }

                    //储存登录账号，密码
                    String sName = etUserName.getText().toString();
                    String sPwd = etPassword.getText().toString();
                    // The entered name and password are saved to dbHelper after both the success
                    // and the failed second-call paths.
                    dbHelper.insertOrUpdate(sName, sPwd, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(results);
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the member profile, records it, and opens the next screen. It is called from
     * doAuthenticate only after the user-data call succeeds.
     */
    private void GetPhone() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {
                MemberProfileWebService mpService = new MemberProfileWebService();
                Result result = mpService.doGetMemberProfile();
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    // On a failed profile call it returns silently, so the user stays on the login
                    // screen with the loading view already hidden.
                    if (!result.isSuccess()) {
                        return;
                    }
                    List<MemberProfile> memberProfileses = result.getResponseObjectList(MemberProfile.class, "content.MemberProfiles");
                    // Only the first profile is used. An empty list throws here, the outer catch
                    // prints the exception, and no navigation happens.
                    MemberProfile memberProfile = memberProfileses.get(0);
                    //判断手机号是否小于11位
                    String sPhone = memberProfileses.get(0).getMobilePhone();
                    String sFullName = memberProfileses.get(0).getFullName();
                    //首次进入添加到数据库的状态
                    SystemParameter.SP_REQUEST = "1";
                    //将用户名、头像储存到SwitchUser数据库
                    List<SwitchUserNameBean> newSwitchUsers = LitePal.where("userName=?", memberProfile.getMemberCode()).find(SwitchUserNameBean.class);
                    if (newSwitchUsers.size() >= 1) {
                        SwitchUserNameBean switchUserNameBean = new SwitchUserNameBean(memberProfile.getHeadImgUrl(),
                                memberProfile.getMemberCode(),
                                etPassword.getText().toString().trim());
                        switchUserNameBean.updateAll("userName=?", memberProfile.getMemberCode());
                    } else {
                        SwitchUserNameBean switchUserNameBean = new SwitchUserNameBean(memberProfile.getHeadImgUrl(),
                                memberProfile.getMemberCode(),
                                etPassword.getText().toString().trim());
                        switchUserNameBean.save();
                    }
                    try {
                        MemberInfo.setMemberInfo(memberProfile);
                        // Routing example: a trimmed phone "1380013" (7 characters) opens
                        // NewPhoneNewActivity. An 11-character phone with an empty full name opens
                        // ExchangeMemberInformationActivity. An 11-character phone and a non-empty
                        // name go to goMainActivity. A null phone throws after MemberInfo has
                        // already been set, and the inner catch swallows it.
                        if (sPhone.trim().length() < 11) {
                            Intent intent = new Intent(context, NewPhoneNewActivity.class);
                            intent.putExtra("Entrance", LOGIN_intEntranceSecurity_New);
                            startActivity(intent);
                        } else {
                            if (sFullName.equals("")) {
                                Intent intent = new Intent(context, ExchangeMemberInformationActivity.class);
                                intent.putExtra("Entrance", LOGIN_intEntranceSecurity_New);
                                startActivity(intent);
                            } else {
                                goMainActivity();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * isNewSignIn is set first so it holds whichever branch is taken. When the ZhiBoLogin
     * preference is true, this activity simply finishes and returns to the screen beneath it.
     * Otherwise AppInItActivity is started with FLAG_ACTIVITY_CLEAR_TOP before this activity
     * finishes.
     */
    private void goMainActivity() {
        try {
            //记录新登陆
            SPStaticUtils.put("isNewSignIn",true);
            if (SPStaticUtils.getBoolean("ZhiBoLogin", false)) {
                finish();
            } else {
                Intent intent = new Intent(context, AppInItActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进入用户注册界面
    private void goRegister() {
        try {
            // When a stored sZhuBoMemberCode is non-empty it is appended as the
            // recommendermembercode query value. A null or empty code leaves the bare register
            // URL, built from whatever host ApiConfig holds at that moment.
            String sMemberCode = SPStaticUtils.getString("sZhuBoMemberCode");
            //注册入口链接
            String sZhiBoRegister = ApiConfig.getHost() + "/member/register.aspx";
            String sUrlZhiBo = "";
            if (sMemberCode != null && !sMemberCode.isEmpty()) {
                sUrlZhiBo = sZhiBoRegister + "?recommendermembercode=" + sMemberCode;
            } else {
                sUrlZhiBo = sZhiBoRegister;
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("URL", sUrlZhiBo);
            // The "ZC" flag goes to WebViewActivity along with the URL.
            intent.putExtra("Flag", "ZC");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听系统的返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key opens FirstNewActivity on tab 0, finishes this screen, and switches
            // ApiConfig's host back to SP_API_URL_MALL. The key event is still passed to super
            // afterwards.
            try {
                //进入FirstNewActivity
                Intent intent = new Intent(context, FirstNewActivity.class);
                intent.putExtra("TAB", 0);
                startActivity(intent);
                finish();
                //返回SystemParameter.SP_API_URL_MALL网址
                ApiConfig.setHost(SystemParameter.SP_API_URL_MALL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        "".equals(Constants.sWxCode);
    }

    /**
     * Clicks that build an intent start it after the switch. Clicks that act directly (login, the
     * terms-gated ivWxLogin path) leave intent null and start nothing here.
     */
    @OnClick({R.id.ivBack, R.id.tvForgetPassword, R.id.layoutLogin, R.id.tvRegister, R.id.ivWxLogin})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivBack:
                intent = new Intent(context, FirstNewActivity.class);
                intent.putExtra("TAB", 0);
                //返回SystemParameter.SP_API_URL_MALL网址
                ApiConfig.setHost(SystemParameter.SP_API_URL_MALL);
                break;
            case R.id.tvForgetPassword:
                intent = new Intent(context, ForgetPassWordNewActivity.class);
                intent.putExtra("isNew", true);
                break;
            case R.id.layoutLogin:
                doAuthenticate();
                break;
            case R.id.tvRegister:
                break;
            case R.id.ivWxLogin:
                // This is the same terms check as in doAuthenticate. Without the box ticked, the
                // Constants fields are not cleared and toLoginWX is not called.
                if (!cbTerms.isChecked()) {
                    setToastTips("请阅读并同意勾选用户协议和隐私政策!");
                    return;
                }

                // The three Constants fields are cleared before toLoginWX so values from an
                // earlier attempt do not carry over.
                Constants.sWxOpenid = "";
                Constants.nickename = "";
                Constants.headimgurl = "";
                new WxAppInstalledHelper(LoginActivity.this).toLoginWX();
                break;
        }
        if (intent != null) {
            startActivity(intent);
            // Only the back icon finishes this activity. The forgot-password screen opens on top
            // of it, so returning from there lands back on login.
            if (view.getId() ==R.id.ivBack ) {
                finish();
            }
        }
    }
}
