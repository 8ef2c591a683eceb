/*
 * Runs a shopping home screen that fills banners, an icon grid, promo images and a paged
 * two-column product grid from background web-service calls, shows a flash-sale countdown, and
 * sends taps to other screens, a WeChat mini program or a customer-service chat. onCreateView
 * binds the views, builds both grids, starts every fetch through initLoad and registers a chat
 * message listener. Each AsyncTask fetches off the main thread and writes its result into views in
 * onPostExecute. Pull-to-refresh clears the product list and reruns initLoad, while load-more
 * raises mCurrentPageIndex and fetches the next page. onDestroyView removes the chat listener and
 * unbinds the views; onDestroy cancels the countdown.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.caltanex.app.Constants;
import com.caltanex.app.FirstActivity;
import com.caltanex.app.R;
import com.caltanex.app.VideoDetailsActivity;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.api.Rest;
import com.caltanex.app.api.SystemParameter;
import com.caltanex.app.bean.SmallIcon;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.helper.CountDownTimerHelper;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.listener.IDateTime;
import com.caltanex.app.newhjswapp.activitynew.ActivityZoneActivity;
import com.caltanex.app.newhjswapp.activitynew.GiftBagForMembersActivity;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.MoreProductListActivity;
import com.caltanex.app.newhjswapp.activitynew.NewMemberWelfareZoneActivity;
import com.caltanex.app.newhjswapp.activitynew.ProductDetailsNewActivity;
import com.caltanex.app.newhjswapp.activitynew.ProductTabListActivity;
import com.caltanex.app.newhjswapp.activitynew.SearchNewActivity;
import com.caltanex.app.newhjswapp.activitynew.TogetherProductListActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoGuanZongMainActivity;
import com.caltanex.app.newhjswapp.activitynew.WebViewNewNewAgentwebActivity;
import com.caltanex.app.newhjswapp.adapternew.HomeSmallIconAdapter;
import com.caltanex.app.newhjswapp.adapternew.HomeTransverseNew2Adapter;
import com.caltanex.app.newhjswapp.beannew.Advertisements;
import com.caltanex.app.newhjswapp.beannew.FlashSaleTypes;
import com.caltanex.app.newhjswapp.beannew.FlashSales;
import com.caltanex.app.newhjswapp.beannew.GroupBuyProducts;
import com.caltanex.app.newhjswapp.beannew.MadJobs;
import com.caltanex.app.ui.CaptureActivity;
import com.caltanex.app.ui.GlideImageLoader;
import com.caltanex.app.ui.GlideRoundTransform;
import com.caltanex.app.ui.HomeGlideImageLoader;
import com.caltanex.app.ui.refresh.SuperEasyRefreshLayout;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.AdvertisementWebService;
import com.caltanex.app.webservice.HuanXinWebService;
import com.caltanex.app.webservice.OrderWebService;
import com.caltanex.app.xpopup.CurrencyXpopup;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewFragment2 extends BaseFragment implements CountDownTimerHelper.ICountDownTimerOK {
    /**
     * Text used for the locally saved welcome message in getSaveMessage; loginKeFu replaces it
     * with the server's enterprise welcome before that save can happen.
     */
    String messageBody = "hello";
    /**
     * Created in onCreateView; wxMini, isWXAppInstalled and the delayed mini-program request all
     * use it, so they need the view to have been created first.
     */
    private IWXAPI iwxapi;
    /**
     * Taken from the inflated view in onCreateView and used for every Intent and Glide call, so it
     * is null before the view exists.
     */
    Context context;
    private static final String TAG = "HomeFragment";
    /**
     * The view fields below are filled by the generated binder and set back to null by
     * ButterKnife.unbind, which is why some async callbacks check them for null before writing.
     */
    TextView tvLabel;
    View vSearch;
    ConstraintLayout clTitle;
    Banner banner;
    RecyclerView rvSmallIcons;
    RelativeLayout layoutHotSale;
    RelativeLayout layoutLiveBroadcast;
    RelativeLayout layoutActivityZone;
    TextView tvLabel1;
    ImageView ivImg;
    TextView tvLabel2;
    TextView tvSite;
    TextView tvTime;
    TextView tvBranchTime;
    TextView tvSecondTime;
    TextView tvLabel3;
    ImageView ivLooting;
    Banner bannerGroup;
    TextView tvLabel4;
    RecyclerView rvProductList;
    ConstraintLayout clBanner;
    NestedScrollView nsvScroll;
    SuperEasyRefreshLayout serlSwipeRefreshLayout;
    ImageView ivKeFu;
    RelativeLayout layoutMember;
    ImageView ivImg2;
    Banner bVideo;
    ImageView ivVideo;
    ConstraintLayout clBannerVideo;
    ImageView ivQrCode;
    /**
     * Backing list of the product grid adapter: loadQueryProducts appends each page, refresh
     * clears it, and the grid's click handler indexes into it by adapter position.
     */
    List<Advertisements> mHomeProductList;
    HomeSmallIconAdapter mHomeSmallIconAdapter;
    /**
     * Holds the four fixed shortcut icons built in initRecyclerView; the icon adapter reads names
     * from it by position.
     */
    List<SmallIcon> mSmallIconList;
    HomeTransverseNew2Adapter mHomeProductListAdapter;
    /**
     * Refilled with the complete flash-sale slot list on each pass of the loop in
     * loadQueryFlashSaleType.
     */
    List<FlashSaleTypes> mRushToBuyTimeList;
    /**
     * One service instance per fragment, shared by all the load tasks that run in parallel on the
     * thread pool.
     */
    private AdvertisementWebService mAdvertisementWebService = new AdvertisementWebService();
    private OrderWebService mOrderWebService = new OrderWebService();
    /**
     * Starts empty; the new-member ad load sets it to the ad's image URL, and only then does a tap
     * on ivImg open the new-member screen with that URL.
     */
    private String newMemberImg = "";
    /**
     * Kept so onDestroyView can remove exactly the instance that kefu registered with the chat
     * client.
     */
    private ChatManager.MessageListener messageListener;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads from it.
     */
    public static HomeNewFragment2 newInstance() {
        Bundle args = new Bundle();
        HomeNewFragment2 fragment = new HomeNewFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        // Binding has to come before the try block, because initRecyclerView, the listeners and
        // the click routes all use the bound view fields.
        ButterKnife.bind(this, view);
        try {
            // context is set first since the grids, the Glide loads and every Intent in the steps
            // below are built with it.
            context = view.getContext();
            // Creates the WeChat API handle for the host activity; registerApp is called later,
            // inside isWXAppInstalled, each time WeChat is checked.
            iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
            // Lists and adapters must exist before initLoad, because loadQueryProducts appends to
            // mHomeProductList and then notifies its adapter.
            initRecyclerView();
            initLoad();
            kefu();

        } catch (Exception e) {
            // An exception from any setup step is only printed and the view is still returned, so
            // a failed step leaves the remaining steps unrun and the screen partly filled.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, but the reward query is made only for a signed-in user whose
        // stored welfareShow flag is still false; the flag is set once a prompt has been shown.
        if (Rest.getInstance().isSignIn()) {
//            是否已弹出过福利提示
            if (!SPStaticUtils.getBoolean("welfareShow")) {
                loadQueryTaokebaoOrderByMembercode();
            }
        }

    }

    /**
     * Asks the order service whether the member has an unclaimed reward; when isreceive is
     * anything other than 1 it shows a confirm dialog whose action opens that product's detail
     * page with IS_0_YUAN_GO set to true.
     */
    private void loadQueryTaokebaoOrderByMembercode() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... params) {
                return mOrderWebService.doQueryTaokebaoOrderByMembercode();
            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // A missing content object or field throws JSONException, which is caught
                        // below, so no prompt appears and the flag stays false for the next
                        // resume.
                        final JSONObject jsonObject = result.getResponseJSONObject().getJSONObject("content");
                        final int isreceive = jsonObject.getInt("isreceive");
                        final String tip = jsonObject.getString("tip");
                        final String productcode = jsonObject.getString("productcode");
                        if (isreceive != 1) {
                            CurrencyXpopup.confirm(context, "福利提示", tip, "去领取", () -> {
                                Intent intent = new Intent(context, ProductDetailsNewActivity.class);
                                intent.putExtra("PRODUCT_CODE", productcode);
                                intent.putExtra("IS_0_YUAN_GO", true);
                                startActivity(intent);
                            });
                            // The flag is written right after the dialog is shown, not when the
                            // user accepts, so dismissing the prompt still stops it from showing
                            // again.
                            SPStaticUtils.put("welfareShow", true);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The shared thread pool lets this and the home-screen loads run side by side instead of
        // queuing on AsyncTask's default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initRecyclerView() {
        try {
            mSmallIconList = new ArrayList<>();
            mHomeProductList = new ArrayList<>();
            mRushToBuyTimeList = new ArrayList<>();
            // These titles are also the keys that onAdapterClicks switches on, so changing a
            // string here has to be matched in that switch.
            String[] smallIconTitle = {"2500", "全场", "0元购", "礼包"};
            mSmallIconList.add(new SmallIcon(R.mipmap.home_top_icon_5, smallIconTitle[0]));
            mSmallIconList.add(new SmallIcon(R.mipmap.home_top_icon_6, smallIconTitle[1]));
            mSmallIconList.add(new SmallIcon(R.mipmap.home_top_icon_7, smallIconTitle[2]));
            mSmallIconList.add(new SmallIcon(R.mipmap.home_top_icon_8, smallIconTitle[3]));
            mHomeSmallIconAdapter = new HomeSmallIconAdapter(context, R.layout.item_small_icon_new, mSmallIconList);
            //网格布局管理器，4列
            GridLayoutManager managerIcon = new GridLayoutManager(context, 4);
            //设置布局管理器
            rvSmallIcons.setLayoutManager(managerIcon);
            // Nested scrolling is turned off so scroll gestures move the outer scroll container
            // rather than the grid.
            rvSmallIcons.setNestedScrollingEnabled(false);
            rvSmallIcons.setAdapter(mHomeSmallIconAdapter);

            // The adapter is built on the same list instance, so later addAll or clear on
            // mHomeProductList followed by notifyDataSetChanged updates the grid.
            mHomeProductListAdapter = new HomeTransverseNew2Adapter(mHomeProductList);
            GridLayoutManager layoutmanager2 = new GridLayoutManager(context, 2);
            rvProductList.setLayoutManager(layoutmanager2);
            rvProductList.setNestedScrollingEnabled(false);
            rvProductList.setAdapter(mHomeProductListAdapter);


            // Listeners are attached only after both adapters exist, because onAdapterClicks calls
            // methods on each of them.
            initListener();
            onAdapterClicks();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onAdapterClicks() {
        mHomeSmallIconAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped icon's name through the adapter's data at that position and
                // switches on the string.
                String title1 = mHomeSmallIconAdapter.getData().get(position).getName();

                switch (title1) {
                    case "2500":
                        break;
                    case "全场":
                        break;
                    case "会员专区":
                        break;
                    case "0元购":
                        break;
                    case "礼包":
                        break;
                }

            }
        });
        mHomeProductListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ProductDetailsNewActivity.class);
                // The position indexes mHomeProductList directly, which lines up because the
                // adapter was built on that same list.
                intent.putExtra("PRODUCT_CODE", mHomeProductList.get(position).getProductCode());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCountDownTimerOK() {


    }

    @Override
    public void onCountDownTimerEnd(String tag) {

    }

    /**
     * Handles clicks for every view the binder wires up: it picks a route by view id, builds at
     * most one Intent and starts it at the end, unless the case returned early or started its own
     * activity.
     */
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivKeFu:
                // goLogin returns true after sending a signed-out user to the login screen and
                // finishing the host activity, so the chat is not opened in that case.
                if (goLogin()) {
                    return;
                }
                loginKeFu();
                break;
            case R.id.vSearch:
                //搜索
                intent = new Intent(context, SearchNewActivity.class);
                break;
            case R.id.layoutLiveBroadcast:
                //直播
                if (AppUtils.getAppPackageName().equals("com.haijisw.app")) {
                    wxMini();
                } else {
                    if (goLogin()) {
                        return;
                    }
                    intent = new Intent(context, VideoGuanZongMainActivity.class);
                }
                break;
            case R.id.layoutActivityZone:
                //活动专区
                intent = new Intent(context, ActivityZoneActivity.class);
                break;
            case R.id.ivImg:
                //新人专区
                if ("".equals(newMemberImg)) {
                    return;
                }
                intent = new Intent(context, NewMemberWelfareZoneActivity.class);
                intent.putExtra("img", newMemberImg);
                break;
            case R.id.ivImg2:
                //会员福利
                intent = new Intent(context, GiftBagForMembersActivity.class);
                break;

            case R.id.layoutHotSale:
                //热销
                intent = new Intent(context, MoreProductListActivity.class);
                // All three extras are put as strings, including the numeric ones, so the
                // receiving screen has to read them as strings.
                intent.putExtra("productcategoryid", "0");
                intent.putExtra("title", "热门榜单");
                intent.putExtra("hotType", "3");

                break;
            case R.id.ivLooting:
                //疯抢
                goProductTabListActivity();
                break;
            case R.id.layoutMember:
                // Switches the API host and request mode and stores isOldSignIn as false before
                // restarting FirstActivity; SP_REQUEST is a static field, so the new value holds
                // for the whole process.
                ApiConfig.setHost(SystemParameter.SP_API_URL);
                SPStaticUtils.put("isOldSignIn",false);
                SystemParameter.SP_REQUEST = "2";

                intent = new Intent(context, FirstActivity.class);
                // With CLEAR_TOP, if FirstActivity is already in the task the activities above it
                // are closed and it receives this intent; TAB 0 asks for its first tab.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TAB",0);
                break;
            case R.id.ivQrCode:
                //扫码
                intent = new Intent(context, CaptureActivity.class);
                // Request code 1 is the value onActivityResult checks to recognise the scanner's
                // reply.
                startActivityForResult(intent, 1);

                break;

        }
        // ivQrCode is excluded because its intent was already started for a result above; a null
        // intent means the case returned early or started its own screen.
        if (intent != null && view.getId() != R.id.ivQrCode) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the scanner: result_type 1 carries the decoded text in result_string,
        // result_type 2 shows a failure toast, and any other value does nothing.
        if (requestCode == 1) {
            if (null != data) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {

                        String result = bundle.getString("result_string");
                        Log.i("TGA", "result------:" + result);
                        if (null != result && result.length() > 0) {
                            String domain = MyUtils.getDomain(result);
                            // The scanned link is followed only when its domain is the current
                            // API host or a subdomain of it. Anything else is dropped silently.
                            String apiHost = Uri.parse(ApiConfig.getHost()).getHost();
                            // With an API host H, a domain equal to H or ending in .H passes,
                            // while a domain such as xH fails because the suffix must include the
                            // dot.
                            if (domain.equals(apiHost) || domain.endsWith("." + apiHost)) {
                                //先将推荐人的会员编号保存下
                                SPStaticUtils.put("sZhuBoMemberCode", MyUtils.getValueByName(result, "recommendermembercode"));

                                // The scanned text is added to the scanner's own bundle under
                                // result and the whole bundle is forwarded, so the video screen
                                // also receives result_type and result_string.
                                bundle.putString("result", result);
                                Intent intent = new Intent(context, VideoGuanZongMainActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        setToastTips("解析二维码失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //直播小程序
    private void wxMini() {
        // isWXAppInstalled returns the negation of the SDK check, so this branch, which shows the
        // toast, runs when WeChat is not installed.
        if (isWXAppInstalled()) {
            setToastTips("请先下载安装微信客户端");
        } else {
            // WeChat's launcher is opened first, and the mini-program request is sent 500 ms later
            // from a Handler on the calling main thread.
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
            //延迟拉起小程序
            new Handler().postDelayed(() -> {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = Constants.WXMini_ID; // 小程序原始ID
                req.path = "/pages/live/livelist";//拉起小程序页面的路径
                req.miniprogramType = ApiConfig.MINI_PROGRAM_TYPE;// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(req);
                // After the request is sent, WeChat's launcher screen is started again so WeChat
                // comes to the front.
                goWeChatActivity();
            }, 500);
        }

    }

    public boolean isWXAppInstalled() {
        // Registers the app id with the WeChat API on every call before asking whether WeChat is
        // installed.
        iwxapi.registerApp(Constants.APP_NEW_ID);
        return !iwxapi.isWXAppInstalled();

    }

    public void goWeChatActivity() {
        try {
            // The explicit component targets WeChat's launcher activity; if it cannot be started,
            // the exception is caught and printed.
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);

            startActivity(intent);      //intent为上述新建的intent实例
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * 疯抢
     * */
    private void goProductTabListActivity() {
        try {
            Intent intent = new Intent(context, ProductTabListActivity.class);
            // Tab labels and codes are paired by index, so both arrays must keep the same length;
            // the loop uses postTab's length, pairing the first label with "1", the second with
            // "2" and the third with "3".
            String[] postTab = {"正在疯抢", "即将开抢", "明日预告"};
            String[] urlTab = {"1", "2", "3"};

            List<MadJobs> madJobs = new ArrayList<>();
            for (int i = 0; i < postTab.length; i++) {
                madJobs.add(new MadJobs(postTab[i], urlTab[i]));
            }
            Bundle bundle = new Bundle();
            // The cast works because ArrayList is Serializable; each MadJobs element must be
            // Serializable too for the bundle to be written.
            bundle.putSerializable("MadJobs", (Serializable) madJobs);
            bundle.putString("title", "限时疯抢");
            intent.putExtras(bundle);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    检查是否登录
    private Boolean goLogin() {
        // Returns true after opening the login screen and finishing the host activity when no user
        // is signed in; callers return on true so nothing else starts from the finishing activity.
        if (!Rest.getInstance().isSignIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * 环信客服
     */

    private void kefu() {
        // 注册消息监听
        messageListener = new ChatManager.MessageListener() {
            // This listener is added on every onCreateView and removed in onDestroyView.
            @Override
            public void onMessage(List<Message> list) {
                // Incoming chat and command messages are only logged with their count; the UI is
                // not updated.
                Log.i("TAG", "onMessage: >>>>>>>>>>>>>" + list.size());
            }

            @Override
            public void onCmdMessage(List<Message> list) {
                Log.i("TAG", "onCmdMessage: >>>>>>>>>>>>>" + list.size());
            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };
        // The listener is registered through getChat() and removed through the same accessor in
        // onDestroyView.
        ChatClient.getInstance().getChat().addMessageListener(messageListener);
    }


    /**
     * 客服登录
     */

    private void loginKeFu() {
        // Only a chat client that is already logged in opens the conversation; otherwise
        // HuanXinWebService.loadKuFuData runs and this tap opens no screen.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            //跳转到会话页面
            Intent intent = new IntentBuilder(context)
                    .setTitleName("客服")
                    .setServiceIMNumber("KEFU_IM_NUMBER_PLACEHOLDER")
                    .setVisitorInfo(ContentFactory.createVisitorInfo(null))
                    .build();
            // The chat screen starts before the welcome text is fetched, so the callbacks below
            // may complete while that screen is already open.
            startActivity(intent);


            // Two chained async calls: first fetch the enterprise welcome into messageBody, then
            // fetch the current session id for the service number; only an empty session id makes
            // getSaveMessage store the welcome.
            ChatClient.getInstance().chatManager().getEnterpriseWelcome(new ValueCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    messageBody = s;
                    ChatClient.getInstance().chatManager().getCurrentSessionId("KEFU_IM_NUMBER_PLACEHOLDER", new ValueCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (s.length() <= 0) {
                                getSaveMessage();
                            }

                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    });


                }

                @Override
                public void onError(int i, String s) {
                    Log.i("TAG", "onSuccess: >>>>>>>>>" + i + "--" + s);
                }
            });
        } else {
            HuanXinWebService.loadKuFuData();
        }
    }

    /**
     * Builds a text message that appears received from the service number, stamped with the
     * current time, marked SUCCESS and given a random UUID as its id, and saves it to the local
     * chat store without sending it.
     */
    private void getSaveMessage() {
        try {
            //首先创建接收消息
            Message message = Message.createReceiveMessage(Message.Type.TXT);
            //设置消息内容。
            EMTextMessageBody body = new EMTextMessageBody(messageBody);
            //设置消息发送者。
            message.setFrom("KEFU_IM_NUMBER_PLACEHOLDER");
            //消息体添加到该消息中。
            message.addBody(body);
            //设置消息接收时间。
            message.setMsgTime(System.currentTimeMillis());
            //消息的状态为可以成功获取状态。
            message.setStatus(Message.Status.SUCCESS);

            //设置消息 ID。
            message.setMsgId(UUID.randomUUID().toString());
            //保存消息到db。
            ChatClient.getInstance().chatManager().saveMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    private void initLoad() {
        // Starts eight independent fetches at once on the thread pool; their results can arrive in
        // any order, and each one writes only to its own views or fields.
        loadTopPICs();
        loadQueryProductsNewMemberTopAD12();
        loadQueryProductsNewMemberTopAD();
        loadQueryProductsMemberGifBagProduct();
        loadQueryFlashSaleType();
        loadQueryFlashSaleProducts();
        loadQueryGroupBuyProducts();
        loadQueryProducts();
    }

    //	新人专区
    private void loadQueryProductsNewMemberTopAD() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                return mAdvertisementWebService.doQueryProducts(14, 1, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                // Only the first ad is used: its image URL becomes newMemberImg, which enables
                // ivImg taps, and the same URL is drawn into ivImg with a center crop and a
                // GlideRoundTransform.
                if (result.isSuccess()) {
                    List<Advertisements> advertisementsList = result.getResponseObjectList(Advertisements.class, "content.Advertisements");
                    if (advertisementsList != null && advertisementsList.size() > 0) {
                        newMemberImg = advertisementsList.get(0).getADImage();
                        Glide.with(context)
                                .load(advertisementsList.get(0).getADImage())
                                .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                                .error(R.drawable.pictures_no)
                                .into(ivImg);
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //	视频轮播
    private void loadQueryProductsNewMemberTopAD12() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                return mAdvertisementWebService.doQueryProducts(12, 6, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                // These fields are null once the views have been unbound, so a result that arrives
                // late is dropped before any view is touched.
                if (clBannerVideo == null || ivVideo == null) {
                    return;
                }
                // A failed request leaves visibility as the layout set it; only a successful but
                // empty list hides the video section.
                if (result.isSuccess()) {
                    List<Advertisements> advertisementsList = result.getResponseObjectList(Advertisements.class, "content.Advertisements");
                    if (advertisementsList != null && advertisementsList.size() > 0) {
                        initBannerVideo(advertisementsList);
                        clBannerVideo.setVisibility(View.VISIBLE);
                        ivVideo.setVisibility(View.VISIBLE);
                    } else {
                        clBannerVideo.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.GONE);
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //会员福利
    private void loadQueryProductsMemberGifBagProduct() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                return mAdvertisementWebService.doQueryProducts(16, 1, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<Advertisements> advertisementsList = result.getResponseObjectList(Advertisements.class, "content.Advertisements");
                        // Only the first ad's image is shown in ivImg2; a failure or an empty list
                        // leaves the view unchanged.
                        if (advertisementsList != null && advertisementsList.size() > 0) {
                            Glide.with(context)
                                    .load(advertisementsList.get(0).getADImage())
                                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                                    .error(R.drawable.pictures_no)
                                    .into(ivImg2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //	拼团轮播
    private void loadQueryGroupBuyProducts() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                // The parsed group-buy list feeds initBannerGroup only when it has at least one
                // item; otherwise bannerGroup keeps whatever it showed before.
                return mAdvertisementWebService.doQueryGroupBuyProducts(10, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<GroupBuyProducts> groupBuyProductsList = result.getResponseObjectList(GroupBuyProducts.class, "content.GroupBuyProducts");
                        if (groupBuyProductsList != null && groupBuyProductsList.size() > 0) {
                            initBannerGroup(groupBuyProductsList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //	疯抢图片
    private void loadQueryFlashSaleProducts() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                return mAdvertisementWebService.doQueryFlashSaleProducts("0", 1, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<FlashSales> flashSalesList = result.getResponseObjectList(FlashSales.class, "content.FlashSales");
                        if (flashSalesList != null && flashSalesList.size() > 0) {
                            // Only the first flash-sale entry is used, and only its image is drawn
                            // into ivLooting.
                            FlashSales flashSales = flashSalesList.get(0);
                            Glide.with(context).load(flashSales.getImage()).error(R.drawable.pictures_no).into(ivLooting);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //	疯抢时间段
    private void loadQueryFlashSaleType() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... voids) {
                return mAdvertisementWebService.doQueryFlashSaleType();

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Zero is the countdown value used when no slot is upcoming or running.
                        long timeStamp = 0L;
                        List<FlashSaleTypes> flashSaleTypesList = result.getResponseObjectList(FlashSaleTypes.class, "content.FlashSaleTypes");
                        if (flashSaleTypesList != null && flashSaleTypesList.size() > 0) {
                            // Each successful load creates a new DateHelper; refresh cancels the
                            // previous one before initLoad runs again, so two countdowns do not
                            // write to the same labels.
                            dateHelper = new DateHelper();
                            dateHelper.setIDateTime(new IDateTime() {
                                @Override
                                public void onDateTimeOut(String str) {
                                    // Splits each tick on colons into hours, minutes and seconds:
                                    // "01:05:09" sets 01, 05 and 09, and "00:00:00" also clears
                                    // the status label. The null checks drop ticks that arrive
                                    // after unbind.
                                    String[] split = str.split(":");
                                    if (split[0].equals("00") && split[1].equals("00") && split[2].equals("00")) {
                                        if (tvSite != null)
                                            tvSite.setText("");
                                    }
                                    if (tvTime != null)
                                        tvTime.setText(split[0]);
                                    if (tvBranchTime != null)
                                        tvBranchTime.setText(split[1]);
                                    if (tvSecondTime != null)
                                        tvSecondTime.setText(split[2]);

                                }
                            });

                            // Walks the slots in list order and stops at the first one that is
                            // upcoming or running; a slot that has already ended sets a zero
                            // countdown and the loop moves to the next.
                            for (FlashSaleTypes flashSaleTypes : flashSaleTypesList) {
                                //疯抢时刻名字
                                String flashSaleTypeName = flashSaleTypes.getFlashSaleTypeName();
                                //疯抢开始时间
                                int beginHours = Integer.parseInt(flashSaleTypes.getBeginHours());
                                //疯抢持续时长
                                int continueMinutes = Integer.parseInt(flashSaleTypes.getContinueMinutes());
                                //当前系统时间
                                long nowTime = DateHelper.getTimeToStamp(DateHelper.getDateTime(), DateHelper.getSimpleDateFormat(4));
                                //当前系统日期
                                String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                //当前系统日期转时间戳
                                long date2TimeStamp = TimeUtils.string2Millis(nowDate, "yyyy-MM-dd");
                                // Midnight today in milliseconds divided by 1000 gives midnight in
                                // seconds, the base for each slot's times.
                                long toTimeStamp = date2TimeStamp / 1000;
                                //开抢时间
                                long beginTime = toTimeStamp + beginHours * 60 * 60;
                                //疯抢结束时间
                                long endTime = toTimeStamp + beginHours * 60 * 60 + continueMinutes * 60;
                                FlashSaleTypes flashSaleTypes1 = flashSaleTypesList.get(0);
                                // The field is cleared and refilled with the full list on every
                                // pass, so it ends up holding the same content however many slots
                                // are checked.
                                mRushToBuyTimeList.clear();
                                mRushToBuyTimeList.addAll(flashSaleTypesList);
                                // An upcoming slot counts down to its start; a running slot counts
                                // down to its end.
                                if (beginTime > nowTime) {
                                    //准备疯抢
                                    dateHelper.setTimeStamp((beginTime - nowTime));
                                    if(tvSite!=null){
                                        tvSite.setText("准备开抢");
                                    }
                                    dateHelper.doTimeStamp();
                                    // Returning ends onPostExecute, so later slots are not checked
                                    // once an active one is found.
                                    return;
                                } else if (beginTime <= nowTime && nowTime < endTime) {
                                    //正在疯抢
                                    dateHelper.setTimeStamp((endTime - nowTime));
                                    if(tvSite!=null){
                                        tvSite.setText("正在疯抢");
                                    }
                                    dateHelper.doTimeStamp();
                                    return;
                                } else {
                                    // If every slot has ended, the last pass leaves a zero
                                    // countdown and doTimeStamp is never called, so the time
                                    // labels keep their old text.
                                    dateHelper.setTimeStamp(timeStamp);//0代表没有倒计时
                                    if(tvSite!=null){
                                        tvSite.setText("");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //首页滚动图
    private void initBanner(List<Advertisements> aList) {
        try {
            List<String> images = new ArrayList<>();
            for (Advertisements advertisements : aList) {
                images.add(advertisements.getADImage());
            }
            banner.setAdapter(new HomeGlideImageLoader(images));
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The data argument is ignored; the ad is found by indexing aList with the
                    // click position.
                    String productCode = aList.get(position).getProductCode();
                    String adLink = aList.get(position).getUrl();
                    if (!productCode.equals("")) {
                        Intent intent = new Intent(context, ProductDetailsNewActivity.class);
                        intent.putExtra("PRODUCT_CODE", productCode);
                        startActivity(intent);
                    } else if (!adLink.equals("")) {
                        Intent intent = new Intent(context, WebViewNewNewAgentwebActivity.class);
                        intent.putExtra("URL", adLink);
                        startActivity(intent);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Any group-buy item with a non-empty product code opens the group product list with a fixed
     * title; the code itself is not passed on, and an empty code does nothing.
     */
    private void initBannerGroup(List<GroupBuyProducts> groupBuyProductsList) {
        try {
            List<String> images = new ArrayList<>();
            for (GroupBuyProducts groupBuyProducts : groupBuyProductsList) {
                images.add(groupBuyProducts.getImage());
            }
            bannerGroup.setAdapter(new GlideImageLoader(images));
            bannerGroup.start();
            bannerGroup.setOnBannerListener((data, position) -> {
                String productCode = groupBuyProductsList.get(position).getProductCode();
                if (productCode.equals("")) {
                } else {
                    Intent intent = new Intent(context, TogetherProductListActivity.class);
                    intent.putExtra("title", "天天团");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each banner image comes from an ad's ADImage; a click opens the video screen with that same
     * ad's video URL, started through context instead of the fragment.
     */
    private void initBannerVideo(List<Advertisements> aList) {
        try {
            List<String> images = new ArrayList<>();
            for (Advertisements advertisements : aList) {
                images.add(advertisements.getADImage());
            }
            bVideo.setAdapter(new HomeGlideImageLoader(images));
            bVideo.start();
            bVideo.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("PicHref", aList.get(position).getVideo());
                    intent.putExtra("VideoTitle", "视频");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page number that loadQueryProducts requests, starting at 1; load-more raises it before
     * fetching and refresh resets it to 1.
     */
    int mCurrentPageIndex = 1;

    private void loadQueryProducts() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... params) {
                // The page index is read on the background thread when the task runs, not when the
                // task object is created.
                return mAdvertisementWebService.doQueryProducts(1, 10, mCurrentPageIndex);
            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<Advertisements> advertisementsList = result.getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if (advertisementsList != null && advertisementsList.size() > 0) {
                            // Each page is appended to the list rather than replacing it; the
                            // adapter is notified only when the page returned items.
                            mHomeProductList.addAll(advertisementsList);
                            mHomeProductListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //    首页轮播图
    private void loadTopPICs() {
        AsyncTask<Void, Void, com.caltanex.app.bean.Result> asyncTask = new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {

            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... params) {
                // The result fills the top banner through initBanner only when at least one ad
                // comes back.
                return mAdvertisementWebService.doQueryProducts(2, 100, 1);

            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        List<Advertisements> advertisementsList = result.getResponseObjectList(Advertisements.class, "content.Advertisements");
                        if (advertisementsList != null && advertisementsList.size() > 0) {
                            initBanner(advertisementsList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageListener != null) {
            // Removes the same instance kefu added, so the next onCreateView registers one fresh
            // listener rather than adding a second.
            ChatClient.getInstance().getChat().removeMessageListener(messageListener);
            messageListener = null;
        }
        // Unbinding nulls the view fields; onDestroy then cancels the countdown, whose tick
        // callback skips the labels while they are null.
        ButterKnife.unbind(this);
    }

    /**
     * Both refresh and load-more wait 2000 ms on a main-thread Handler before they do anything.
     */
    private void initListener() {
        serlSwipeRefreshLayout.setOnRefreshListener(new SuperEasyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {


                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The old countdown is cancelled before initLoad, because the flash-sale
                        // load creates a new DateHelper that writes to the same labels.
                        if (dateHelper != null) {
                            dateHelper.doCancel();
                        }
                        // Clearing the list and resetting the page makes the next
                        // loadQueryProducts fetch page 1 again instead of appending to old pages.
                        mHomeProductList.clear();
                        mCurrentPageIndex = 1;
                        initLoad();
                        // The spinner stops right after the loads are started, not when their
                        // results arrive.
                        serlSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        serlSwipeRefreshLayout.setOnLoadMoreListener(new SuperEasyRefreshLayout.OnLoadMoreListener() {

            @Override
            public void onLoad() {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The page is raised before the fetch, so after page 1 the first load-more
                        // requests page 2.
                        mCurrentPageIndex++;
                        loadQueryProducts();
                        // The load-more indicator ends as soon as the fetch starts; the new items
                        // appear later when onPostExecute notifies the adapter.
                        serlSwipeRefreshLayout.finishLoadMore();
                    }
                }, 2000);

            }
        });
    }

    /**
     * Created in loadQueryFlashSaleType and null until its first successful result with at least
     * one slot; refresh and onDestroy cancel it if it exists.
     */
    DateHelper dateHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The countdown is cancelled here, when the fragment is destroyed; onDestroyView does not
        // cancel it.
        if (dateHelper != null) {
            dateHelper.doCancel();
        }

    }
}
