/*
 * Connects the live-viewing screen's layout to its activity. bind looks up each view by resource
 * id in the given source, stores it into the matching package-visible field of the target, and
 * attaches click handlers to the interactive views; unbind clears those fields again. All six
 * clickable views forward to the one onViewClicked method, which tells them apart by view id.
 * Every lookup is required, so bind must run after the content view is set, and a missing id fails
 * the whole bind.
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.caltanex.app.R;
import com.caltanex.app.ui.RecyclerViewNoScrollView;
import com.caltanex.app.ui.like.TCHeartLayout;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class VideoGuanZongActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.VideoGuanZongActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, whose description string appears in the error
   * raised when the id is absent from the layout. castView then converts it to the field's
   * declared type, so a layout element whose class differs from the field fails here rather than
   * at later use. The single local variable is reused for every lookup, so each listener below
   * attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view_full_screen, "field 'videoViewFullScreen'");
    target.videoViewFullScreen = finder.castView(view, R.id.video_view_full_screen, "field 'videoViewFullScreen'");
    view = finder.findRequiredView(source, R.id.anchor_iv_head_icon, "field 'anchorIvHeadIcon'");
    target.anchorIvHeadIcon = finder.castView(view, R.id.anchor_iv_head_icon, "field 'anchorIvHeadIcon'");
    view = finder.findRequiredView(source, R.id.anchor_tv_broadcasting_time, "field 'anchorTvBroadcastingTime'");
    target.anchorTvBroadcastingTime = finder.castView(view, R.id.anchor_tv_broadcasting_time, "field 'anchorTvBroadcastingTime'");
    view = finder.findRequiredView(source, R.id.anchor_iv_record_ball, "field 'anchorIvRecordBall'");
    target.anchorIvRecordBall = finder.castView(view, R.id.anchor_iv_record_ball, "field 'anchorIvRecordBall'");
    view = finder.findRequiredView(source, R.id.anchor_tv_member_counts, "field 'anchorTvMemberCounts'");
    target.anchorTvMemberCounts = finder.castView(view, R.id.anchor_tv_member_counts, "field 'anchorTvMemberCounts'");
    view = finder.findRequiredView(source, R.id.rvIncludeRecyclerView, "field 'rvIncludeRecyclerView'");
    target.rvIncludeRecyclerView = finder.castView(view, R.id.rvIncludeRecyclerView, "field 'rvIncludeRecyclerView'");
    // The description names both the field and the method because this view also gets a click
    // handler; the same view object is stored in the field and given the listener.
    view = finder.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = finder.castView(view, R.id.ivMsg, "field 'ivMsg'");
    // DebouncingOnClickListener ignores rapid repeat taps, so two quick taps reach onViewClicked
    // once instead of running the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // ivAddShop, btnLike, btnShare, ivLuckyBag and ivRedEnvelope repeat the ivMsg pattern.
    // onViewClicked separates them with a switch on the view id, and ivRedEnvelope has no case
    // there, so it reaches only the default branch.
    view = finder.findRequiredView(source, R.id.ivAddShop, "field 'ivAddShop' and method 'onViewClicked'");
    target.ivAddShop = finder.castView(view, R.id.ivAddShop, "field 'ivAddShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onViewClicked'");
    target.btnLike = finder.castView(view, R.id.btnLike, "field 'btnLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is the custom TCHeartLayout type, so the cast succeeds only if the layout declares
    // that class for this id.
    view = finder.findRequiredView(source, R.id.tcHeartLayout, "field 'tcHeartLayout'");
    target.tcHeartLayout = finder.castView(view, R.id.tcHeartLayout, "field 'tcHeartLayout'");
    view = finder.findRequiredView(source, R.id.ivLuckyBag, "field 'ivLuckyBag' and method 'onViewClicked'");
    target.ivLuckyBag = finder.castView(view, R.id.ivLuckyBag, "field 'ivLuckyBag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tvLuckyBagTime, "field 'tvLuckyBagTime'");
    target.tvLuckyBagTime = finder.castView(view, R.id.tvLuckyBagTime, "field 'tvLuckyBagTime'");
    view = finder.findRequiredView(source, R.id.clLucky, "field 'clLucky'");
    target.clLucky = finder.castView(view, R.id.clLucky, "field 'clLucky'");
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.ivRedEnvelope, "field 'ivRedEnvelope' and method 'onViewClicked'");
    target.ivRedEnvelope = finder.castView(view, R.id.ivRedEnvelope, "field 'ivRedEnvelope'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.clAllShareImg, "field 'clAllShareImg'");
    target.clAllShareImg = finder.castView(view, R.id.clAllShareImg, "field 'clAllShareImg'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds references to the layout's
   * views. The click listeners stay attached to the views themselves, and any later activity code
   * that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.videoViewFullScreen = null;
    target.anchorIvHeadIcon = null;
    target.anchorTvBroadcastingTime = null;
    target.anchorIvRecordBall = null;
    target.anchorTvMemberCounts = null;
    target.rvIncludeRecyclerView = null;
    target.ivMsg = null;
    target.leftBack = null;
    target.toolbarTitle = null;
    target.rightMore = null;
    target.toolbar = null;
    target.ivAddShop = null;
    target.btnLike = null;
    target.btnShare = null;
    target.tcHeartLayout = null;
    target.ivLuckyBag = null;
    target.tvLikeCount = null;
    target.tvLuckyBagTime = null;
    target.clLucky = null;
    target.ivShare = null;
    target.ivRedEnvelope = null;
    target.ivBg = null;
    target.ivQrCode = null;
    target.clAllShareImg = null;
    target.layoutLoading = null;
  }
}
