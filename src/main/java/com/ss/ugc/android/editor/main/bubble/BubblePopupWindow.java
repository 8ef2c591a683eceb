/*
 * An abstract bubble-style PopupWindow that passes nearly all of its work to three helper objects:
 * a params manager for position, colours and offsets, a layout controller for the bubble view and
 * its text, and a show controller for animation timing and dismissal. Each helper is built with
 * this window and can reach the others through the getters it exposes. The constructor sets up a
 * transparent, unclipped, non-focusable window and can build the default bubble view. Sizes set
 * through the setParam methods are kept for measuring and also written into static FixBubbleLayout
 * defaults that every bubble shares. Subclasses decide placement in show(View).
 */
package com.ss.ugc.android.editor.main.bubble;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ss.ugc.android.editor.core.utils.DLog;
import com.volcengine.ckbase.utils.SizeUtil;

import java.util.function.Supplier;

public abstract class BubblePopupWindow extends PopupWindow
        implements IBubblePopupWindow.IBubbleLayout.IBubbleParams,
        IBubblePopupWindow.IBubbleLayout, IBubblePopupWindow.IShowController,
        IBubblePopupWindow {

    /**
     * Field initializers run after PopupWindow's constructor returns but before the constructor
     * body assigns activity. While the three helpers are being created, getActivity() on this
     * window still returns null.
     */
    private IBubblePopupWindow.IBubbleLayout.IBubbleParams mBubbleParams = new BubbleParamsManager(this);

    /**
     * Read by onDestroy to skip dismissing once the activity is finishing.
     */
    protected Activity activity;
    private IBubblePopupWindow.IBubbleLayout mBubbleLayout = new BubbleLayoutController(this);
    private IBubblePopupWindow.IShowController mBubbleShowController = new BubbleShowController(this);
    /**
     * A value of 0 means "not set". measure() and measureAtMost() measure exactly only when both
     * mWidth and mHeight are non-zero.
     */
    protected int mWidth;
    protected int mHeight;
    /**
     * Static, so every new window overwrites it with 3dp converted to pixels for the current
     * display. All instances share one value.
     */
    public static int DEFAULT_MARGIN;

    /**
     * Builds the default bubble view. Use the two-argument constructor with false to supply a
     * custom view through setBubbleView.
     */
    public BubblePopupWindow(Activity activity) {
        this(activity, true);
    }

    @Override
    public void setOutAnimTime(long pOutAnimTime) {
        this.mBubbleShowController.setOutAnimTime(pOutAnimTime);
    }

    @Override
    public long getInAnimTime() {
        return mBubbleShowController.getInAnimTime();
    }

    @Override
    public void setInAnimTime(long pInAnimTime) {
        this.mBubbleShowController.setInAnimTime(pInAnimTime);
    }

    @Override
    public boolean isNeedOverShoot() {
        return mBubbleShowController.isNeedOverShoot();
    }

    @Override
    public void setNeedOverShoot(boolean needOverShoot) {
        this.mBubbleShowController.setNeedOverShoot(needOverShoot);
    }

    /**
     * Calls setWidth and setHeight with WRAP_CONTENT, so the window takes the content's size until
     * setParam gives fixed pixels.
     */
    public BubblePopupWindow(Activity activity, boolean defaultView) {

        super(activity);
        this.activity = activity;

        DEFAULT_MARGIN = SizeUtil.INSTANCE.dp2px(3f);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The window takes no focus and lets touches outside it pass through. With clipping
        // disabled, it can extend past the screen edges.
        setFocusable(false);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        // A transparent background lets the bubble view draw its own shape.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // defaultView() goes through mBubbleLayout, which the field initializers have already
        // built at this point.
        if (defaultView) {
            defaultView();
        }
    }

    @Override
    public void setPopAnimManager(IPopAnimManager pPopAnimManager) {
        this.mBubbleShowController.setPopAnimManager(pPopAnimManager);
    }

    @Override
    public void setBubbleView(View pView) {
        this.mBubbleLayout.setBubbleView(pView);
    }

    /**
     * Besides sizing this window, it writes FixBubbleLayout's static defaults, which are shared by
     * every bubble. For example, setParam(300, 120) here also sets 300×120 as the defaults that
     * FixBubbleLayout holds for all other bubbles.
     */
    public void setParam(int width, int height) {
        mWidth = width;
        mHeight = height;
        setWidth(width);
        setHeight(height);
        FixBubbleLayout.DEFAULT_WIDTH = width;
        FixBubbleLayout.DEFAULT_HEIGHT = height;
    }

    /**
     * Changes only the height. If the width was never set, measure() still falls back to the
     * unbounded path.
     */
    public void setParamHeight(int height) {
        mHeight = height;
        setHeight(height);
        FixBubbleLayout.DEFAULT_HEIGHT = height;
    }

    public void setParamWidth(int width) {
        mWidth = width;
        setWidth(width);
        FixBubbleLayout.DEFAULT_WIDTH = width;
    }

    /**
     * Writes a static value, so the offset applies to every bubble, not just this one.
     */
    public void setAnimOffset(int animOffset) {
        FixBubbleLayout.ANIM_OFFSET = animOffset;
    }

    public void setSupportAutoRtl(boolean isSupport) {
    }

    @Override
    public void setBubbleText(String pMsg) {
        this.mBubbleLayout.setBubbleText(pMsg);
    }

    @Override
    public void setBubbleText(int pResId) {
        this.mBubbleLayout.setBubbleText(pResId);
    }

    @Override
    public void setBubbleTextSize(int pUnit, int pSize) {
        this.mBubbleLayout.setBubbleTextSize(pUnit, pSize);
    }

    @Override
    public void setTextTypeface(Typeface pTypeface) {
        this.mBubbleLayout.setTextTypeface(pTypeface);
    }

    @Override
    public void setXOffset(int pXOffset) {
        this.mBubbleParams.setXOffset(pXOffset);
    }

    @Override
    public void setYOffset(int pYOffset) {
        this.mBubbleParams.setYOffset(pYOffset);
    }

    @Override
    public void setGravity(int pGravity) {
        this.mBubbleParams.setGravity(pGravity);
    }

    @Override
    public int getOrientation(int defaultScreenOrientation) {
        return this.mBubbleParams.getOrientation(defaultScreenOrientation);
    }

    /**
     * Any exception from the framework, such as a window token that is no longer valid, is logged
     * instead of thrown. The bubble then simply does not appear.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Goes straight to PopupWindow and bypasses the show controller. Use dismissDelay or
     * dismissDirectly to dismiss through that controller.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissDelay() {
        this.mBubbleShowController.dismissDelay();
    }

    @Override
    public void dismissDirectly() {
        this.mBubbleShowController.dismissDirectly();
    }

    /**
     * Reports the content view's last measured size. It needs a content view and a prior measure()
     * or measureAtMost() call, or it returns 0 or a stale size.
     */
    public int getMeasureHeight() {
        return getContentView().getMeasuredHeight();
    }

    public int getMeasuredWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * The show controller is cleaned up first. The window is then dismissed only while the
     * activity is still alive and the popup is showing. super.dismiss() skips any subclass
     * override, and failures are logged.
     */
    @Override
    public void onDestroy() {
        mBubbleShowController.onDestroy();
        if (!activity.isFinishing()) {
            if (isShowing()) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                    DLog.e(e);
                }
            }
        }
    }

    @Override
    public void setAutoDismissDelayMillis(long pDelayMillis) {
        this.mBubbleShowController.setAutoDismissDelayMillis(pDelayMillis);
    }

    @Override
    public void setLocationSupplier(Supplier<Point> pPointSupplier) {
        this.mBubbleParams.setLocationSupplier(pPointSupplier);
    }

    public void measure() {
        // Exact sizing needs both dimensions. If only setParamWidth(200) was called, mHeight stays
        // 0 and the 200 is also ignored, so both axes are measured without a bound.
        if (mWidth == 0 || mHeight == 0) {
            getContentView().measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            // Both sizes are known, so the content is forced to exactly mWidth×mHeight.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY);
            getContentView().measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void measureAtMost() {
        // The same rule as measure(), except the fallback is bounded by the screen size rather
        // than unbounded, so wrap-content bubbles report their natural size up to the screen.
        if (mWidth == 0 || mHeight == 0) {
            // Each axis may use up to the full screen size. For example, on a 1080-pixel-wide
            // screen, a label that wants 400px gets 400px, and one that wants 1500px gets 1080px.
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(
                    SizeUtil.INSTANCE.getScreenWidth(getContentView().getContext()), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(
                            SizeUtil.INSTANCE.getScreenHeight(getContentView().getContext()), View.MeasureSpec.AT_MOST));
        } else {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY);
            getContentView().measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBgColor(int pBgColor) {
        this.mBubbleParams.setBgColor(pBgColor);
    }

    @Override
    public void setNeedPath(boolean pIsNeedPath) {
        this.mBubbleParams.setNeedPath(pIsNeedPath);
    }

    @Override
    public void setBorderColor(int pBorderColor) {
        this.mBubbleParams.setBorderColor(pBorderColor);
    }

    @Override
    public void setNeedPressFade(boolean pIsNeedPressFade) {
        this.mBubbleParams.setNeedPressFade(pIsNeedPressFade);
    }

    @Override
    public void defaultView() {
        this.mBubbleLayout.defaultView();
    }

    @Override
    public void setListener(BubbleLayoutController.OnClickBubbleListener pOnClickBubbleListener) {
        this.mBubbleLayout.setListener(pOnClickBubbleListener);
    }

    @Override
    public void animatorEasyInOut(boolean IsIn, int animationDuration) {
        this.mBubbleShowController.animatorEasyInOut(IsIn, animationDuration);
    }

    /**
     * These getters let the helper objects, which hold only the window interfaces, reach each
     * other and the activity.
     */
    @Override
    public IBubblePopupWindow.IBubbleLayout getBubbleLayout() {
        return this.mBubbleLayout;
    }

    @Override
    public IBubblePopupWindow.IShowController getShowController() {
        return this.mBubbleShowController;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public IBubbleLayout.IBubbleParams getBubbleParams() {
        return mBubbleParams;
    }

    /**
     * Returns whatever view the layout controller holds, typed as FixBubbleLayout.
     */
    @Override
    public FixBubbleLayout getBubbleView() {
        return this.mBubbleLayout.getBubbleView();
    }

    @Override
    public int getBgColor() {
        return this.mBubbleParams.getBgColor();
    }

    @Override
    public boolean getNeedPath() {
        return this.mBubbleParams.getNeedPath();
    }

    @Override
    public int getBorderColor() {
        return this.mBubbleParams.getBorderColor();
    }

    @Override
    public boolean getNeedPressFade() {
        return this.mBubbleParams.getNeedPressFade();
    }

    @Override
    public int getGravity() {
        return this.mBubbleParams.getGravity();
    }

    @Override
    public void setIsAlreadyDismiss(boolean isAlreadyDismiss) {
        this.mBubbleShowController.setIsAlreadyDismiss(isAlreadyDismiss);
    }

    @Override
    public int getXOffset() {
        return this.mBubbleParams.getXOffset();
    }

    @Override
    public int getYOffset() {
        return this.mBubbleParams.getYOffset();
    }

    @Override
    public void setBubbleOffset(int pBubbleOffset) {
        this.mBubbleParams.setBubbleOffset(pBubbleOffset);
    }

    @Override
    public int getBubbleOffset() {
        return this.mBubbleParams.getBubbleOffset();
    }

    @Override
    public Supplier<Point> getLocationSupplier() {
        return this.mBubbleParams.getLocationSupplier();
    }

    @Override
    public long getAutoDismissDelayMillis() {
        return this.mBubbleShowController.getAutoDismissDelayMillis();
    }

    /**
     * Comes from the show controller, so it can be posted or removed from a handler for delayed
     * dismissal.
     */
    @Override
    public Runnable getDismissRunnable() {
        return this.mBubbleShowController.getDismissRunnable();
    }

    /**
     * Subclasses position the window relative to pView, usually by calling showAtLocation, which
     * swallows failures.
     */
    public abstract void show(View pView);

    /**
     * Lets code that holds only a helper interface get back to this window.
     */
    @Override
    public IBubblePopupWindow getBubblePopupWindow() {
        return this;
    }
}
