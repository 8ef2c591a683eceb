/*
 * Binds the views of HomeNewFragment2 from its inflated layout, attaches click handlers, and
 * clears the same fields again on unbind. bind looks up each id through the Finder and casts the
 * result to the field's declared type. For ten of the views it also installs a debounced listener
 * that forwards the click to the one target.onViewClicked, which tells views apart by id. unbind
 * nulls every one of the thirty fields that bind set, so the two methods must be kept in step
 * whenever a field is added or removed.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

/**
 * Generic over T so the same binder also works for subclasses of the fragment; because it writes
 * the fields directly, they cannot be private in HomeNewFragment2.
 */
public class HomeNewFragment2$$ViewBinder<T extends HomeNewFragment2> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind; findRequiredView fails with an error when
   * an id is absent from the layout, and the description string names the field in that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it keeps the uncast View, so listeners are set on it
    // and not on the typed field.
    View view;
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tvLabel, "field 'tvLabel'");
    // vSearch is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.vSearch, "field 'vSearch' and method 'onViewClicked'");
    target.vSearch = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is final so the anonymous listener can capture it; the clicked view is passed on
      // because onViewClicked switches on its id.
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clTitle, "field 'clTitle'");
    target.clTitle = finder.castView(view, R.id.clTitle, "field 'clTitle'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.rvSmallIcons, "field 'rvSmallIcons'");
    target.rvSmallIcons = finder.castView(view, R.id.rvSmallIcons, "field 'rvSmallIcons'");
    // The description names both the field and the method, since a missing id would break the
    // field binding and the click route at once.
    view = finder.findRequiredView(source, R.id.layoutHotSale, "field 'layoutHotSale' and method 'onViewClicked'");
    target.layoutHotSale = finder.castView(view, R.id.layoutHotSale, "field 'layoutHotSale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutLiveBroadcast, "field 'layoutLiveBroadcast' and method 'onViewClicked'");
    target.layoutLiveBroadcast = finder.castView(view, R.id.layoutLiveBroadcast, "field 'layoutLiveBroadcast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutActivityZone, "field 'layoutActivityZone' and method 'onViewClicked'");
    target.layoutActivityZone = finder.castView(view, R.id.layoutActivityZone, "field 'layoutActivityZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLabel1, "field 'tvLabel1'");
    target.tvLabel1 = finder.castView(view, R.id.tvLabel1, "field 'tvLabel1'");
    // Clicks on ivImg reach onViewClicked, which returns early until the new-member image URL has
    // loaded.
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLabel2, "field 'tvLabel2'");
    target.tvLabel2 = finder.castView(view, R.id.tvLabel2, "field 'tvLabel2'");
    view = finder.findRequiredView(source, R.id.tvSite, "field 'tvSite'");
    target.tvSite = finder.castView(view, R.id.tvSite, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvBranchTime, "field 'tvBranchTime'");
    target.tvBranchTime = finder.castView(view, R.id.tvBranchTime, "field 'tvBranchTime'");
    view = finder.findRequiredView(source, R.id.tvSecondTime, "field 'tvSecondTime'");
    target.tvSecondTime = finder.castView(view, R.id.tvSecondTime, "field 'tvSecondTime'");
    view = finder.findRequiredView(source, R.id.tvLabel3, "field 'tvLabel3'");
    target.tvLabel3 = finder.castView(view, R.id.tvLabel3, "field 'tvLabel3'");
    view = finder.findRequiredView(source, R.id.ivLooting, "field 'ivLooting' and method 'onViewClicked'");
    target.ivLooting = finder.castView(view, R.id.ivLooting, "field 'ivLooting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bannerGroup, "field 'bannerGroup'");
    target.bannerGroup = finder.castView(view, R.id.bannerGroup, "field 'bannerGroup'");
    view = finder.findRequiredView(source, R.id.tvLabel4, "field 'tvLabel4'");
    target.tvLabel4 = finder.castView(view, R.id.tvLabel4, "field 'tvLabel4'");
    view = finder.findRequiredView(source, R.id.rvProductList, "field 'rvProductList'");
    target.rvProductList = finder.castView(view, R.id.rvProductList, "field 'rvProductList'");
    view = finder.findRequiredView(source, R.id.clBanner, "field 'clBanner'");
    target.clBanner = finder.castView(view, R.id.clBanner, "field 'clBanner'");
    view = finder.findRequiredView(source, R.id.nsvScroll, "field 'nsvScroll'");
    target.nsvScroll = finder.castView(view, R.id.nsvScroll, "field 'nsvScroll'");
    // The refresh layout gets no click listener here; its refresh and load-more callbacks are set
    // by the fragment itself.
    view = finder.findRequiredView(source, R.id.serlSwipeRefreshLayout, "field 'serlSwipeRefreshLayout'");
    target.serlSwipeRefreshLayout = finder.castView(view, R.id.serlSwipeRefreshLayout, "field 'serlSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ivKeFu, "field 'ivKeFu' and method 'onViewClicked'");
    target.ivKeFu = finder.castView(view, R.id.ivKeFu, "field 'ivKeFu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutMember, "field 'layoutMember' and method 'onViewClicked'");
    target.layoutMember = finder.castView(view, R.id.layoutMember, "field 'layoutMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivImg2, "field 'ivImg2' and method 'onViewClicked'");
    target.ivImg2 = finder.castView(view, R.id.ivImg2, "field 'ivImg2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bVideo, ivVideo and clBannerVideo are only bound here; their visibility is changed later by
    // the fragment's video-banner load.
    view = finder.findRequiredView(source, R.id.bVideo, "field 'bVideo'");
    target.bVideo = finder.castView(view, R.id.bVideo, "field 'bVideo'");
    view = finder.findRequiredView(source, R.id.ivVideo, "field 'ivVideo'");
    target.ivVideo = finder.castView(view, R.id.ivVideo, "field 'ivVideo'");
    view = finder.findRequiredView(source, R.id.clBannerVideo, "field 'clBannerVideo'");
    target.clBannerVideo = finder.castView(view, R.id.clBannerVideo, "field 'clBannerVideo'");
    // ivQrCode is the last bound view; its click starts the scanner for a result rather than a
    // plain activity.
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the fields in the same order bind assigned them; the click listeners are not removed and
   * stay on the detached views.
   */
  @Override public void unbind(T target) {
    target.tvLabel = null;
    target.vSearch = null;
    target.clTitle = null;
    target.banner = null;
    target.rvSmallIcons = null;
    target.layoutHotSale = null;
    target.layoutLiveBroadcast = null;
    target.layoutActivityZone = null;
    target.tvLabel1 = null;
    target.ivImg = null;
    target.tvLabel2 = null;
    target.tvSite = null;
    target.tvTime = null;
    target.tvBranchTime = null;
    target.tvSecondTime = null;
    target.tvLabel3 = null;
    target.ivLooting = null;
    target.bannerGroup = null;
    target.tvLabel4 = null;
    target.rvProductList = null;
    target.clBanner = null;
    target.nsvScroll = null;
    target.serlSwipeRefreshLayout = null;
    target.ivKeFu = null;
    target.layoutMember = null;
    target.ivImg2 = null;
    target.bVideo = null;
    target.ivVideo = null;
    target.clBannerVideo = null;
    target.ivQrCode = null;
  }
}
