/*
 * Hosts the app's main tabbed screen. Five content fragments are added once into one container,
 * all are hidden, and only the one picked by the intent's TAB extra is shown; the footer fragment
 * then drives later switches through onFooterItemClick. The fragments are found again by their
 * tags "0" to "4", and currentFragment records which tag is visible. The cart badge count is
 * recomputed from every stored Products row on resume and after the add-to-cart animation, then
 * pushed to the footer. On resume a chat connection listener is registered once, and a disconnect
 * with code 206 runs a background logout that ends at the login screen.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.hyphenate.chat.ChatClient;
import com.caltanex.app.App;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.BulletinActivity;
import com.caltanex.app.BulletinListActivity;
import com.caltanex.app.DeliveryOrderListActivity;
import com.caltanex.app.EditProfileFormActivity;
import com.caltanex.app.MyCommissionListActivity;
import com.caltanex.app.MyPVSummaryActivity;
import com.caltanex.app.OrderListActivity;
import com.caltanex.app.R;
import com.caltanex.app.RenewalListActivity;
import com.caltanex.app.WalletBillListActivity;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.api.Rest;
import com.caltanex.app.api.SystemParameter;
import com.caltanex.app.bean.Bulletin;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.ActivityHelper;
import com.caltanex.app.helper.ActivityManagerUtils;
import com.caltanex.app.helper.LoginTimeAdministration;
import com.caltanex.app.helper.SharedPreferencesHelper;
import com.caltanex.app.listener.CartItemCountChangedListener;
import com.caltanex.app.listener.CartProductOperationListener;
import com.caltanex.app.listener.Direction;
import com.caltanex.app.listener.FooterItemClickListener;
import com.caltanex.app.listener.NavigationItemClickListener;
import com.caltanex.app.listener.ReloadListener;
import com.caltanex.app.listener.ViewBulletinListener;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.newhjswapp.fragmentnew.ClassificationFragment;
import com.caltanex.app.newhjswapp.fragmentnew.DownloadFindFragment;
import com.caltanex.app.newhjswapp.fragmentnew.FooterNewFragment;
import com.caltanex.app.newhjswapp.fragmentnew.HomeNewFragment2;
import com.caltanex.app.newhjswapp.fragmentnew.MyFragment;
import com.caltanex.app.newhjswapp.fragmentnew.ShoppingCartFragment;
import com.caltanex.app.newhjswapp.listener.ViewProductListener;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.util.cache.ACache;
import com.caltanex.app.webservice.AuthenticationWebService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the fragment callback interfaces so the hosted fragments can call back into this
 * activity; the cart fragment is handed this activity as its count listener in onCreate.
 */
public class FirstNewActivity extends BaseActivity implements ViewBulletinListener, NavigationItemClickListener, ViewProductListener, FooterItemClickListener, CartProductOperationListener, CartItemCountChangedListener {
    Context context;

    /* 以下加入容器 */
    FooterNewFragment footerFragment; // 底部菜单容器
    HomeNewFragment2 mHomeFragment; // 主页容器
    ClassificationFragment productListFragment; // 商品列表容器。
    DownloadFindFragment mDownloadFindFragment;
    ShoppingCartFragment cartFragment;// 购物车容器
    MyFragment mineFragment; // 个人资料容器。
    App app;

    Logger logger = LoggerFactory.getLogger(getClass());
    private ACache aCache;

    private static final String TAG = "FirstNewActivity";

    private ChatClient.ConnectionListener connectionListener;

    /**
     * Tag index of the visible content fragment. It starts at 0, takes the intent's tab in
     * onCreate, and changes only after a footer switch succeeds.
     */
    private int currentFragment = 0;
    int loading = 0;
    int endX = 0;

    public static final String TAB = "TAB";
    /**
     * Tab index read from the TAB extra, default 0; it also tells the footer which item starts
     * selected.
     */
    int which = 0;

    public static final String PRODUCT_CODE = "PRODUCT_CODE";
    public static final String ND = "ND";
    public static final String TGA = "TGA";

    CartItemCountChangedListener mCartItemCountChangedListener = null;

    public void setCartItemCountChangedListener(CartItemCountChangedListener listener) {
        mCartItemCountChangedListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_first);
            aCache = ACache.get(this);

            // Points API calls at the mall host before the fragments are built; onResume sets it
            // again each time the screen comes to the front.
            ApiConfig.setHost(SystemParameter.SP_API_URL_MALL);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            which = getIntent().getIntExtra(TAB, 0);


            /*
             * 取得底部菜单容器、主页容器、商品列表容器、个人资料容器单对象
             */

            // -- footer menu
            footerFragment = FooterNewFragment.newInstance(which);

            // -- home page
            mHomeFragment = HomeNewFragment2.newInstance();

            // -- product grid list
            productListFragment = ClassificationFragment.newInstance();

            cartFragment = ShoppingCartFragment.newInstance();

            mineFragment = MyFragment.newInstance();

            mDownloadFindFragment = DownloadFindFragment.newInstance();

            // The cart fragment reports count changes here, and onCartItemCountChanged passes them
            // on to the footer badge.
            cartFragment.setCartItemCountChangedListener(this);


            /** 以下设置变量值，保证应用此 Activity 实现 Listener 接口以及类内部需访问的变量的初始值 */
            app = (App) getApplication();
            loading = 0;
            context = this;

            getIntent().getBooleanExtra("OutTimeToLogin", false);
            getIntent().getStringExtra("OutTimeMessage");

            ActivityManagerUtils.getInstance().addActivity(this);

            // Writes "1" under "ForTheFirstTime" each time this activity is created.
            SharedPreferencesHelper.write(this.context, "ForTheFirstTime", "1");

            // The tags must equal the footer indexes, because onFooterItemClick looks fragments up
            // with String.valueOf(index); changing a tag or its order here breaks switching to
            // that tab.
            ft.add(R.id.layer_content, mHomeFragment, "0");
            ft.add(R.id.layer_content, productListFragment, "1");
            ft.add(R.id.layer_content, mDownloadFindFragment, "2");
            ft.add(R.id.layer_content, cartFragment, "3");
            ft.add(R.id.layer_content, mineFragment, "4");
            // The footer is the only fragment in its container, so replace is enough; it is built
            // with which so it highlights the same tab that is shown below.
            ft.replace(R.id.layer_footer, footerFragment);

            currentFragment = which;                              //这里 ：底部菜单点击的哪个下标就显示哪个页面。

            // Hiding all five and then showing one in the same transaction leaves exactly one
            // content fragment visible after the commit.
            ft.hide(mHomeFragment);
            ft.hide(productListFragment);
            ft.hide(mDownloadFindFragment);
            ft.hide(cartFragment);
            ft.hide(mineFragment);

            System.out.println("*****************currentFragment=" + currentFragment + "   which=" + which);

            // For example TAB=3 shows the cart; any value outside 0 to 4 falls to the home page.
            switch (which) {
                case 0:
                    ft.show(mHomeFragment);
                    break;
                case 1:
                    ft.show(productListFragment);
                    break;
                case 2:
                    ft.show(mDownloadFindFragment);
                    break;
                case 3:
                    ft.show(cartFragment);
                    break;
                case 4:
                    ft.show(mineFragment);
                    break;
                default:
                    ft.show(mHomeFragment);
                    break;
            }

            // commit only schedules the transaction, so the fragments are not yet attached when
            // onCreate returns.
            ft.commit();

            // A non-null data URI means the activity was opened from a deep link.
            Uri intentData = getIntent().getData();  //获取Intent中的Schema-Uri
            // 如果由schema跳转而来
            if (intentData != null) {
                // The "recommendermembercode" value is pulled from the URI text and saved before
                // the sign-in check, so it is kept in both branches below.
                String sZhuBoMemberCode = MyUtils.getValueByName(String.valueOf(intentData),"recommendermembercode");    //获取主播会员编码
                SPStaticUtils.put("sZhuBoMemberCode",sZhuBoMemberCode);  //将主播会员编码存储起来
                //判断是否登录，没有登录--去登陆
                if (!Rest.getInstance().isSignIn()) {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {                              //有登录，保存跳转链接
                    // Signed in: the whole URI string is saved and the video screen opens on top
                    // of this activity, which stays underneath.
                    SPStaticUtils.put(SystemParameter.SP_LIVE_BROADCAST_LIST, String.valueOf(intentData));
                    ActivityHelper.gotoActivity(this, VideoGuanZongMainActivity.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers one chat connection listener; the null guard makes the repeated calls from
     * onResume no-ops, and onDestroy removes it and sets the field back to null.
     */
    private void goLoginKeFu() {
        if (connectionListener != null) return;
        connectionListener = new ChatClient.ConnectionListener() {
            @Override
            public void onConnected() {
                Log.i("TAG", "onConnected: >>>>>>>>>>>>>>连接中");
            }

            @Override
            public void onDisconnected(int i) {
                Log.i("TAG", "onConnected: >>>>>>>>>>>>>>连接失败" + i);
                // Only code 206 leads to a logout; 207 and every other code are just logged.
                switch (i) {
                    case 206:
                        Log.i("TAG", "onConnected: >>>>>>>>>" + i);
                        doLoginOut();
                        break;
                    case 207:
                        break;
                }
            }
        };
        ChatClient.getInstance().addConnectionListener(connectionListener);


    }

    /**
     * Calls the logout service off the main thread, and onPostExecute handles the result on the
     * main thread. On success the user gets a toast, the login time is reset, the local sign-in is
     * cleared, and the login screen opens in a fresh task. On failure nothing changes and the user
     * stays on this screen.
     */
    private void doLoginOut() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {
                AuthenticationWebService asw = new AuthenticationWebService();  //初始化退出登录web服务
                return asw.doLoginOut();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                if (result.isSuccess()) {
                    setToastTips(getApplicationContext(), "该账号在其他设备登录，请重新登录");
                    LoginTimeAdministration.doOutLoginTimeInit();    //退出登录，初始化时间
                    Rest rest = new Rest();
                    rest.signOut();
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);//跳转到登录页
                    // NEW_TASK is needed because the start uses the application context;
                    // CLEAR_TASK drops the task's existing activities so back cannot return to
                    // them.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    FirstNewActivity.this.finish();
                }
            }
        }.execute();
    }

    @Override
    public void onViewBulletin(Bulletin bulletin) {
        logger.info("bulletin-id={};subject={}", bulletin.getBulletinId(), bulletin.getSubject());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Bulletin", bulletin);
        ActivityHelper.gotoActivity(this, BulletinActivity.class, bundle);
    }

    /**
     * itemId is the drawable resource id of the tapped grid icon, and it is mapped to a target
     * screen. An unknown id shows a toast with the raw id instead. The bundle is always empty.
     */
    @Override
    public void onNavigationItemClick(long itemId) {
        Bundle bundle = new Bundle();
        Class targetClass = null;
        switch ((int) itemId) {
            case R.drawable.icon_1:
                targetClass = OrderListActivity.class;
                break;
            case R.drawable.icon_2:
                targetClass = RenewalListActivity.class;
                break;
            case R.drawable.icon_3:
                targetClass = DeliveryOrderListActivity.class;
                break;
            case R.drawable.icon_4:
                targetClass = WalletBillListActivity.class;
                break;
            case R.drawable.icon_5:
                targetClass = MyCommissionListActivity.class;
                break;
            case R.drawable.icon_6:
                targetClass = MyPVSummaryActivity.class;
                break;
            case R.drawable.icon_7:
                targetClass = BulletinListActivity.class;
                break;
            case R.drawable.icon_8:
                targetClass = EditProfileFormActivity.class;
                break;
        }
        if (null != targetClass)
            ActivityHelper.gotoActivity(this, targetClass, bundle);
        else
            Toast.makeText(this, String.format("GridMenu.Id=%s", itemId), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The listener is removed before super.onDestroy so the chat client no longer calls back into
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (connectionListener != null) {
            ChatClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    /**
     * Example: tag "0" is showing and the user taps 3. Fragments "3" and "0" are found, 0 is
     * hidden and 3 shown, currentFragment becomes 3, and the cart fragment reloads if it
     * implements ReloadListener. Tapping the tab that is already shown hides and shows the same
     * fragment, so it stays visible and reloads again.
     */
    @Override
    public void onFooterItemClick(int fragment) {
        logger.info("Bottom Menu item {} clicked!", fragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment newFragment = fm.findFragmentByTag(String.valueOf(fragment));    //从FragmentManager中取到所需的Fragment
        Fragment oldFragment = fm.findFragmentByTag(String.valueOf(currentFragment));    //从FragmentManager中取到现在正显示的Fragment
        // If either tag has no fragment, nothing is hidden or shown and currentFragment keeps its
        // old value.
        if (null == newFragment || null == oldFragment) return;    //如它们之一为 null 值，则返回。
        ft.hide(oldFragment);   //隐藏现在正显示的Fragment
        ft.show(newFragment);   //再显示所需要的Fragment
        ft.commit();    //提交事务
        currentFragment = fragment;    //记录现在正显示的Fragment
        // reload runs right after the commit is scheduled, not after the transaction has been
        // applied.
        if (newFragment instanceof ReloadListener) { //新的Fragment是否实现了ReloadListener
            ((ReloadListener) newFragment).reload();    //实现了，则重新加载
        }

    }

    /**
     * Called both by the cart fragment and by this class after it recounts; footerFragment must
     * already exist, as it does once onCreate has run.
     */
    @Override
    public void onCartItemCountChanged(int cartItemCount) {
        footerFragment.onCartItemCountChanged(cartItemCount);    //更新购物车标签的数量
    }

    @Override
    public void onCartProductsChanged(Direction direction, String productCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ApiConfig.setHost(SystemParameter.SP_API_URL_MALL);

            int count = 0;
            // Adds up getProductCount over every stored row. For example, rows with 2 and 3 give a
            // badge of 5, and an empty table gives 0.
            List<Products> products = LitePal.findAll(Products.class);
            // 显示购物车显数字
            for (Products c : products) {//累计商品数量
                count += c.getProductCount();
            }

            onCartItemCountChanged(count);

            // Runs after the badge update, then lets LoginTimeAdministration check automatic login
            // against this activity.
            goLoginKeFu();

            LoginTimeAdministration.onAutomaticLogin(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super runs first, then the saved address data is cleared and the process is ended.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            ClearConsigneeInformation();
            finish();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CartToLogin(int which) {
        footerFragment.select(which);
    }

    /**
     * Removes every key in the "SaveAddressInformation" preferences. commit writes synchronously,
     * so the clear is done before System.exit runs in onBackPressed.
     */
    public void ClearConsigneeInformation() {
        try {
            SharedPreferences new_users = getSharedPreferences("SaveAddressInformation", MODE_PRIVATE);
            SharedPreferences.Editor editor = new_users.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //连续点击两次退出程序
    private boolean flag;

    /**
     * Sends the back key to exit2Click and returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit2Click();
        }
        return false;
    }

    /**
     * The first press sets flag, shows a toast, and a Timer clears flag after 1000 ms on its own
     * thread. A second press while flag is set closes all tracked activities and ends the process.
     * Example: presses at 0 ms and 600 ms exit; presses at 0 ms and 1200 ms only show the toast
     * again.
     */
    private void exit2Click() {
        if (!flag) {
            flag = true;
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    flag = false;
                }
            }, 1000);

        } else {
            ActivityManagerUtils.getInstance().exit();
            System.exit(0);
        }
    }

    @Override
    public void onViewProduct(Products products) {

    }


    // -- 动画效果
    private ViewGroup anim_mask_layout;//动画层

    /**
     * Builds a transparent layer the size of the window and adds it to the decor view, so the ball
     * is drawn above every fragment. A new layer is created on each call.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        try {
            animLayout.setLayoutParams(lp);
            animLayout.setId(R.id.animLayoutId);
            animLayout.setBackgroundResource(android.R.color.transparent);
            rootView.addView(animLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return animLayout;
    }

    /**
     * Places the view by margins inside the full-window layer. location is a window position such
     * as getLocationInWindow gives, so x and y map directly to leftMargin and topMargin.
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        try {
            int x = location[0];
            int y = location[1];
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = x;
            lp.topMargin = y;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /***
     * 动画的执行
     *
     * @param productImageLocation
     * @param products
     * @param direction
     */
    public void setAnim(int[] productImageLocation, Products products, Direction direction) {
        // A ball image is added to a fresh layer and placed at the product image's window
        // position.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        final ImageView buyImg = new ImageView(this);
        buyImg.setImageResource(R.drawable.yuan);// 设置buyImg的图片

        anim_mask_layout.addView(buyImg);//把动画小球添加到动画层

        final View view = addViewToAnimLayout(anim_mask_layout, buyImg, productImageLocation);
        int[] footerToCartTabIconLocation = new int[2];
        // The footer's grid view supplies only the target's y; its x is overwritten below.
        View footerToCartTabIcon = footerFragment.getView().findViewById(R.id.grid);//获取底部购物车的位置
        footerToCartTabIcon.getLocationInWindow(footerToCartTabIconLocation);

        // The target x is fixed at 3/5 of the screen width, for example 648 on a 1080-pixel-wide
        // screen.
        footerToCartTabIconLocation[0] = this.getResources().getDisplayMetrics().widthPixels * 3 / 5;

        // The offsets are relative to the ball's start. A product at (100, 400) with a target of
        // (648, 1700) gives dx 548 and dy 1300.
        int footerToCartTabIcon_LeftTopX = footerToCartTabIconLocation[0] - productImageLocation[0];
        int footerToCartTabIcon_LeftTopY = footerToCartTabIconLocation[1] - productImageLocation[1];
        // x moves at a steady rate while y accelerates, so the combined motion traces a curve that
        // falls faster near the footer.
        TranslateAnimation manim = new TranslateAnimation(0, footerToCartTabIcon_LeftTopX, 0, 0);
        manim.setInterpolator(new LinearInterpolator());
        manim.setRepeatCount(0);
        manim.setFillAfter(true);

        TranslateAnimation animtion = new TranslateAnimation(0, 0, 0, footerToCartTabIcon_LeftTopY);
        animtion.setInterpolator(new AccelerateInterpolator());
        animtion.setRepeatCount(0);
        animtion.setFillAfter(true);

        // Passing false lets each child keep its own interpolator; the 800 ms duration set on the
        // set applies to both.
        AnimationSet animSet = new AnimationSet(false);
        // The set does not hold its end position, and onAnimationEnd hides the ball anyway.
        animSet.setFillAfter(false);
        animSet.addAnimation(animtion);
        animSet.addAnimation(manim);


        animSet.setDuration(800);
        view.startAnimation(animSet);

        // The listener is attached after startAnimation; it still receives the start and end
        // events because the animation only begins on the next frame.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                buyImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the ball is hidden, the badge is recounted from the database the same way
                // onResume does it.
                buyImg.setVisibility(View.GONE);
                int count = 0;
                List<Products> products = LitePal.findAll(Products.class);
                // 显示购物车显数字
                for (Products c : products) {//累计商品数量
                    count += c.getProductCount();
                }

                onCartItemCountChanged(count);
            }
        });

    }

}
