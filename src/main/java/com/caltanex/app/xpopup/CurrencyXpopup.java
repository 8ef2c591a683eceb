/*
 * Static entry points that each build an XPopup.Builder on the given context, wrap one custom
 * popup from this package and show it at once, so callers never construct the popups directly.
 * Most helpers keep the builder's defaults. The lottery-entry and agreement helpers turn off
 * dismissal by outside touch, back press and drag, so the user must act inside the popup.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.TextMsgInputDialog;
import com.caltanex.app.listener.IAgreementConfirm;
import com.caltanex.app.listener.IConfirmCancelView;
import com.caltanex.app.listener.IConfirmUpdateView;
import com.caltanex.app.listener.SelectBottomListListener;
import com.caltanex.app.newhjswapp.beannew.LiveStreamProducts;

import java.util.List;

/**
 * 注释：xPopup使用封装
 *
 */
public class CurrencyXpopup {
    /**
     * 确认弹窗
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     * @param tvConfirmName
     * @param mUpdateView
     */
    public static void confirm(Context mContext, String mTitle, String mContent, String tvConfirmName, IConfirmUpdateView mUpdateView) {
        // Always shows the close button and puts tvConfirmName on the confirm button; no cancel
        // listener is passed, so closing only dismisses.
        new XPopup.Builder(mContext)
                .asCustom(new Confirm2Xpopup(mContext, mTitle, mContent, true,tvConfirmName, mUpdateView)).show();
    }

    /**
     * 确认弹窗
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     * @param mUpdateView
     */
    public static void confirm(Context mContext, String mTitle, String mContent, IConfirmUpdateView mUpdateView,IConfirmCancelView mIConfirmCancelView) {
        // Uses ConfirmXpopup, so mContent is treated as the terms format string with the fixed
        // link offsets it expects. The close button is shown and both listeners are forwarded.
        new XPopup.Builder(mContext)
                .asCustom(new ConfirmXpopup(mContext, mTitle, mContent, true, mUpdateView,mIConfirmCancelView)).show();
    }
    /**
     * 确认弹窗
     *
     * @param mContext
     * @param mContent
     * @param tvConfirmName
     * @param mUpdateView
     */
    public static void confirm(Context mContext,  String mContent,String tvConfirmName, IConfirmUpdateView mUpdateView) {
        // Supplies the fixed title 中奖结果 and passes isClose as false, so the popup itself never
        // makes its close button visible.
        new XPopup.Builder(mContext)
                .asCustom(new Confirm2Xpopup(mContext, "中奖结果", mContent, false, tvConfirmName,mUpdateView)).show();
    }


    /**
     * 视频页侧边栏私信输入框
     *
     * @param mContext
     * @param mUpdateView
     */
    public static void videoInputXpopup(Context mContext, TextMsgInputDialog.OnTextSendListener mUpdateView) {
        new XPopup.Builder(mContext)
                .asCustom(new VideoInputXpopup(mContext, mUpdateView)).show();
    }

    /**
     * 输入框
     *
     * @param mContext
     * @param title
     * @param titleHint
     * @param numberListener
     * @param priceListener
     */
    public static void inputXpopup(Context mContext, String title, String titleHint, InputXpopup.getNumberInterface numberListener, InputXpopup.getPriceInterface priceListener) {
        new XPopup.Builder(mContext)
                .asCustom(new InputXpopup(mContext, title, titleHint, numberListener, priceListener)).show();
    }

    /**
     * 抽奖填写弹窗
     *
     * @param mContext
     * @param id
     */
    public static void fillInLuckDrawXpopup(Context mContext, String id){
        // Outside taps, back press and drag are all disabled, so only controls inside
        // FillInLuckDrawXpopup can close it.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .asCustom(new FillInLuckDrawXpopup(mContext, id)).show();
    }

    public static void selectBottomListXpopup(Context mContext,List<String> data,SelectBottomListListener listener){
        new XPopup.Builder(mContext)
                .asCustom(new SelectBottomListXpopup(mContext,data,listener)).show();
    }

    public static void luckyBagXpopup(Context mContext,String url,View.OnClickListener listener){
        new XPopup.Builder(mContext)
                .asCustom(new LuckyBagXpopup(mContext,url,listener)).show();
    }
    /**
     * 切换账号弹框
     * @param mContext
     */
    public static void selectSwitchUserNameBeanList(Context mContext, OnSelectListener selectListener){
        // The account list is not passed in; the popup reads it from LitePal when its content is
        // initialised.
        new XPopup.Builder(mContext)
                .asCustom(new BottomSelectItemListXpopup(mContext, selectListener)).show();
    }

    /**
     * 商品弹框
     * @param mContext
     * @param liveStreamProducts
     * @param mToProductNewDetail
     */
    public static void selectBottomProductList(Context mContext, List<LiveStreamProducts> liveStreamProducts, SelectBottomProductListXpopup.ToProductNewDetail mToProductNewDetail){
        new XPopup.Builder(mContext)
                .asCustom(new SelectBottomProductListXpopup(mContext,liveStreamProducts,mToProductNewDetail)).show();
    }
    /**
     * 协议
     */
    public static void webView(Context mContext, String title, String url, IAgreementConfirm mIAgreementConfirm){
        // Always uses the constructor that takes a listener. With a non-null listener the close
        // icon is hidden, so together with the locked builder the confirm button is the only way
        // out.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .asCustom(new AgreementXpopup(mContext, title, url, mIAgreementConfirm)).show();
    }


}
