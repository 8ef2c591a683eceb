/*
 * Defines a bubble popup in parts reachable from the popup through its getters. The popup exposes
 * its activity, content view and dismissal. IBubbleLayout fills the bubble with text or a custom
 * view and hands out the FixBubbleLayout frame. IBubbleParams holds colours, press fade, gravity,
 * offsets and the location supplier. IShowController runs the in and out animations and the
 * dismissal. A helper holding only the popup can reach every part.
 */
package com.ss.ugc.android.editor.main.bubble;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

import java.util.function.Supplier;

/**
 * A bubble popup as its helpers see it: its layout (content and text), its params (colours,
 * gravity, offsets, where it points) and its show controller (animations and dismissal).
 */
public interface IBubblePopupWindow {

    IBubbleLayout getBubbleLayout();

    IShowController getShowController();

    Activity getActivity();

    IBubbleLayout.IBubbleParams getBubbleParams();

    IBubblePopupWindow getBubblePopupWindow();

    void setContentView(View contentView);

    View getContentView();

    void dismiss();

    interface IBubbleLayout {
        void setBubbleText(String text);

        void setBubbleText(int textResId);

        void setBubbleTextSize(int unit, int size);

        void setListener(BubbleLayoutController.OnClickBubbleListener listener);

        void setBubbleView(View view);

        void setTextTypeface(Typeface typeface);

        void defaultView();

        /**
         * Exposes the frame that draws the box and the arrow.
         */
        FixBubbleLayout getBubbleView();

        interface IBubbleParams {
            void setBgColor(int bgColor);

            int getBgColor();

            void setNeedPath(boolean needPath);

            boolean getNeedPath();

            void setBorderColor(int borderColor);

            int getBorderColor();

            void setNeedPressFade(boolean needPressFade);

            boolean getNeedPressFade();

            /**
             * The supplier yields a Point each time it is asked, rather than holding a fixed
             * position.
             */
            void setLocationSupplier(Supplier<Point> supplier);

            Supplier<Point> getLocationSupplier();

            void setGravity(int gravity);

            int getGravity();

            void setXOffset(int xOffset);

            int getXOffset();

            void setYOffset(int yOffset);

            int getYOffset();

            void setBubbleOffset(int offset);

            int getBubbleOffset();

            /** The bubble's side of its anchor for a Gravity: 0 below, 1 right, 2 left, 3 above. */
            int getOrientation(int gravity);
        }
    }

    interface IShowController {
        void animatorEasyInOut(boolean isIn, int gravity);

        long getInAnimTime();

        void setInAnimTime(long inAnimTime);

        void setOutAnimTime(long outAnimTime);

        void setPopAnimManager(IPopAnimManager animManager);

        void setNeedOverShoot(boolean needOverShoot);

        boolean isNeedOverShoot();

        void setAutoDismissDelayMillis(long autoDismissDelayMillis);

        long getAutoDismissDelayMillis();

        void onDestroy();

        void setIsAlreadyDismiss(boolean isAlreadyDismiss);

        /**
         * Dismissal comes in three forms (dismissDelay, dismiss and dismissDirectly), and
         * getDismissRunnable hands it out as a Runnable.
         */
        void dismissDelay();

        void dismiss();

        void dismissDirectly();

        Runnable getDismissRunnable();
    }
}
