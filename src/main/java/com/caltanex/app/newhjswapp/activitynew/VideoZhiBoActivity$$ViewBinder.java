/*
 * Connects VideoZhiBoActivity's view fields to the views in its inflated layout and sends clicks
 * from four of those views to the activity. ButterKnife calls bind with the activity as both
 * target and source. Each view is looked up by resource id, cast to its field's type and stored on
 * the target. ivBeauty, ivAddShop, ivFillInLuckDraw and ivLuckyBag each also get a debouncing
 * listener that forwards to the one method onViewClicked, which tells them apart by view id.
 * unbind clears every field that bind set, so the activity must not touch its views after that.
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.caltanex.app.R;
import com.caltanex.app.ui.RecyclerViewNoScrollView;
import com.caltanex.app.ui.like.TCHeartLayout;

/**
 * The type bound T is VideoZhiBoActivity or a subclass, so the fields and onViewClicked written
 * here must exist, and stay visible, in that class.
 */
public class VideoZhiBoActivity$$ViewBinder<T extends VideoZhiBoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the 18 fields in layout order, one find-and-cast pair each. The local view is reused for
   * every lookup, so a listener is always attached right after its own view is found and before
   * view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the source layout. The quoted description names
    // the field in that error, and castView fails the same way when the view's class does not
    // match the field type.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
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
    // The field name differs from the id here, so renaming the layout id pusher_tx_cloud_view
    // means changing this line and not a field called videoView.
    view = finder.findRequiredView(source, R.id.pusher_tx_cloud_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.pusher_tx_cloud_view, "field 'videoView'");
    // This description also names onViewClicked because the same view gets a click listener below;
    // the other three clickable views follow the same pattern.
    view = finder.findRequiredView(source, R.id.ivBeauty, "field 'ivBeauty' and method 'onViewClicked'");
    target.ivBeauty = finder.castView(view, R.id.ivBeauty, "field 'ivBeauty'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers onViewClicked once;
    // p0 is the clicked view, whose id selects the branch in the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivAddShop, "field 'ivAddShop' and method 'onViewClicked'");
    target.ivAddShop = finder.castView(view, R.id.ivAddShop, "field 'ivAddShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tcHeartLayout, "field 'tcHeartLayout'");
    target.tcHeartLayout = finder.castView(view, R.id.tcHeartLayout, "field 'tcHeartLayout'");
    view = finder.findRequiredView(source, R.id.ivFillInLuckDraw, "field 'ivFillInLuckDraw' and method 'onViewClicked'");
    target.ivFillInLuckDraw = finder.castView(view, R.id.ivFillInLuckDraw, "field 'ivFillInLuckDraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clLucky, "field 'clLucky'");
    target.clLucky = finder.castView(view, R.id.clLucky, "field 'clLucky'");
    view = finder.findRequiredView(source, R.id.ivLuckyBag, "field 'ivLuckyBag' and method 'onViewClicked'");
    target.ivLuckyBag = finder.castView(view, R.id.ivLuckyBag, "field 'ivLuckyBag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLuckyBagTime, "field 'tvLuckyBagTime'");
    target.tvLuckyBagTime = finder.castView(view, R.id.tvLuckyBagTime, "field 'tvLuckyBagTime'");
  }

  /**
   * Only drops the target's references to the views. The click listeners set in bind stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.toolbarTitle = null;
    target.rightMore = null;
    target.toolbar = null;
    target.ivImg = null;
    target.anchorIvHeadIcon = null;
    target.anchorTvBroadcastingTime = null;
    target.anchorIvRecordBall = null;
    target.anchorTvMemberCounts = null;
    target.rvIncludeRecyclerView = null;
    target.videoView = null;
    target.ivBeauty = null;
    target.ivAddShop = null;
    target.tcHeartLayout = null;
    target.ivFillInLuckDraw = null;
    target.clLucky = null;
    target.ivLuckyBag = null;
    target.tvLuckyBagTime = null;
  }
}
