/*
 * Runs the effect panel: a tabbed ViewPager of BeautyFaceFragment pages built from the effect view
 * model's tab items, a progress slider, and a child makeup-option fragment that can replace the
 * tabs. A selection in a page goes to onEffectItemSelected, which records the selected item and
 * any chosen child, sets up the slider, and may open the option fragment. Slider drags write
 * values into the selected nodes and post intensity events. updateEffect rebuilds the node list in
 * PreviewEffectViewModel and publishes it, plus each node's intensity, through PreviewViewModel
 * events. Buttons post press and start messages on LiveDataBus or set the panel close event.
 */
package com.dalrivio.verecorder.record.demo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalrivio.verecorder.R;
import com.dalrivio.verecorder.record.LiveDataBus;
import com.dalrivio.verecorder.record.demo.PreviewEffectViewModel;
import com.dalrivio.verecorder.record.demo.PreviewEffectViewModelKt;
import com.dalrivio.verecorder.record.demo.PreviewViewModel;
import com.dalrivio.verecorder.record.demo.PreviewViewModelKt;
import com.dalrivio.verecorder.record.demo.adapter.FragmentVPAdapter;
import com.dalrivio.verecorder.record.demo.adapter.OnPageChangeListenerAdapter;
import com.dalrivio.verecorder.record.demo.struct.RecordMode;
import com.dalrivio.verecorder.record.view.ProgressBar;
import com.volcengine.ck.res.bean.ComposerItem;
import com.volcengine.ck.res.bean.ComposerNode;
import com.volcengine.ck.res.bean.ComposerTabItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class EffectFragment extends Fragment {

    /**
     * Milliseconds, used both for the alpha fades and for the delayed visibility swap on hide, so
     * views only go GONE once their fade-out has run.
     */
    public static final int ANIMATION_DURATION = 400;
    /**
     * Lets the child FragmentManager find the one option fragment again, so later shows reuse it
     * instead of adding a second copy.
     */
    public static final String TAG_MAKEUP_OPTION_FRAGMENT = "makeup_option";

    // Composer node ids with special progress handling
    private static final int BEF_AI_COSMETIC_PROCESSNODE = 263168;
    /**
     * The only node id for which the slider is allowed to go negative.
     */
    private static final int BEF_AI_FACE_RECONSTRUCTNODE = 198144;

    /**
     * One page per tab item, in tab order; the index matches the ViewPager position, which the
     * reset button and page-change listener rely on.
     */
    List<BeautyFaceFragment> fragmentList = new ArrayList<>();
    private PreviewViewModel previewViewModel;
    private PreviewEffectViewModel previewEffectViewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Item whose node receives slider values; null until a page reports a selection or a swiped-to
     * page has one remembered.
     */
    private ComposerItem currentSelectedItem;
    /**
     * Chosen child of a parent item; when set, slider drags go to it as well as to the parent.
     */
    private ComposerItem currentSelectedChildItem;
    private View bottom_start;
    private ProgressBar progressBar;
    private RelativeLayout progressContainer;
    private View tv_reset;
    private ImageView ivCloseMakeupOption;

    private TextView tvTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are looked up from the host activity before onViewCreated, whose
        // listeners and observers all read them.
        previewViewModel = PreviewViewModelKt.getPreviewViewModel(requireActivity());
        previewEffectViewModel = PreviewEffectViewModelKt.getPreviewEffectViewModel(requireActivity());
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recorder_fragment_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers use the view lifecycle owner, so they stop delivering once this fragment's
        // view is destroyed.
        initObserver();
        progressContainer = view.findViewById(R.id.rl_progress);
        LinearLayout llTop = view.findViewById(R.id.ll_top);
        LinearLayout llTopLeft = view.findViewById(R.id.ll_top_left);
        view.findViewById(R.id.ll_to_normal).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press and release are posted as strings on the "onPress" channel; CANCEL is
                // treated as a release so listeners always see the press end.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LiveDataBus.getInstance().with("onPress", String.class).postValue("ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LiveDataBus.getInstance().with("onPress", String.class).postValue("ACTION_UP");
                        break;
                }
                // Consuming every event keeps the ACTION_UP and ACTION_CANCEL events coming to
                // this listener after ACTION_DOWN.
                return true;
            }
        });
        llTop.setBackgroundColor(ActivityCompat.getColor(requireContext(), R.color.black_all));
        llTopLeft.setVisibility(View.GONE);

        // The slider stays hidden until an item is selected.
        progressContainer.setVisibility(View.INVISIBLE);
        progressBar = view.findViewById(R.id.pb_effect);
        tabLayout = view.findViewById(R.id.tl_identify);
        tvTitle = view.findViewById(R.id.tv_title_identify);
        ivCloseMakeupOption = view.findViewById(R.id.iv_close_makeup_option);
        viewPager = view.findViewById(R.id.vp_identify);

        progressBar.setOnProgressChangedListener(new ProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(ProgressBar progressBar, float progress, boolean fromUser, int mode) {
                // Only user drags are written into nodes; progress set by this fragment on
                // selection or reset just shows the node's stored value.
                if (fromUser) {
                    dispatchProgress(progress);
                }
            }
        });
        ivCloseMakeupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the option panel brings the tabs back and shows reset again, which was
                // hidden when the panel opened.
                showOrHideMakeupOptionFragment(false, null);
                tv_reset.setVisibility(View.VISIBLE);
            }
        });
        initViewPager(previewEffectViewModel.getNewItem());

        tv_reset = view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset applies only to the tab on screen, found by pager position.
                BeautyFaceFragment fragment = fragmentList.get(viewPager.getCurrentItem());
                previewEffectViewModel.resetComposerTabItem(fragment.getComposerTabItem());
                // After the tab's items are reset, the node list is republished, and the slider is
                // re-synced from the selected item's node, which may now hold a reset value.
                updateEffect();
                if (currentSelectedItem != null) {
                    float progress = currentSelectedItem.getComposeNode().getValue();
                    progressBar.setProgress(progress);
                }
            }
        });

        view.findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True is the plain close signal; the start button below sets false and then posts
                // "start".
                previewViewModel.getPanelCloseEvent().setValue(true);
            }
        });
        bottom_start = view.findViewById(R.id.bottom_start);
        bottom_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewViewModel.getPanelCloseEvent().setValue(false);
                LiveDataBus.getInstance().with("start", String.class).postValue("start");
            }
        });
    }

    /**
     * Has three cases: a close item hides the slider; an item with children opens the option panel
     * with its title; a leaf shows the slider at its node's value. Every case ends in
     * updateEffect, so the effect engine sees the new selection.
     */
    private void onEffectItemSelected(ComposerItem item) {
        currentSelectedItem = item;
        if (item.isClose()) {
            progressContainer.setVisibility(View.INVISIBLE);
        } else {
            boolean hasChild = item.hasChild();
            if (hasChild) {
                if (currentSelectedItem.getComposeNode().getId() == BEF_AI_COSMETIC_PROCESSNODE) {
                    progressContainer.setVisibility(View.INVISIBLE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    float progress = currentSelectedItem.getComposeNode().getValue();
                    progressBar.setProgress(progress);
                }
                // Reapplied on each parent selection, so the negative range follows whichever node
                // is now selected.
                progressBar.setNegativeable(currentSelectedItem.getComposeNode().getId() == BEF_AI_FACE_RECONSTRUCTNODE);
                tvTitle.setText(item.getTitle());

                tv_reset.setVisibility(View.GONE);
                showOrHideMakeupOptionFragment(true, item);

                // Remembering the child makes later drags update both parent and child nodes in
                // dispatchProgress.
                currentSelectedChildItem = currentSelectedItem.getSelectChild();
            } else {
                progressContainer.setVisibility(View.VISIBLE);
                float progress = currentSelectedItem.getComposeNode().getValue();
                progressBar.setProgress(progress);
            }
        }
        updateEffect();

    }

    private void initObserver() {
        previewViewModel.getRecordMode().observe(getViewLifecycleOwner(), new Observer<RecordMode>() {
            @Override
            public void onChanged(RecordMode recordMode) {
                // Only VIDEO and PIC change the start button's background; any other mode leaves
                // the current one.
                if (recordMode == RecordMode.VIDEO) {
                    bottom_start.setBackgroundResource(R.drawable.bt_video_selector);
                } else if (recordMode == RecordMode.PIC) {
                    bottom_start.setBackgroundResource(R.drawable.bt_pic_selector);
                }
            }
        });
        previewEffectViewModel.getMakeUpOptionSelectEvent().observe(getViewLifecycleOwner(), new Observer<Pair<ComposerItem, Integer>>() {
            @Override
            public void onChanged(Pair<ComposerItem, Integer> pair) {

                // The pair's first value is the chosen child option; its Integer half is not read
                // here.
                currentSelectedChildItem = pair.component1();
                if (currentSelectedChildItem.isClose()) {
                    progressContainer.setVisibility(View.INVISIBLE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    if (currentSelectedItem != null) {
                        float progress = currentSelectedItem.getComposeNode().getValue();
                        progressBar.setProgress(progress);
                        // The child starts at the parent's intensity: if the parent node holds
                        // 0.6, the child node is set to 0.6 and the slider shows 0.6.
                        currentSelectedChildItem.getComposeNode().setValue(progress);
                    }
                }
                updateEffect();
            }
        });

    }

    /**
     * Titles and pages are added in the same order, so the adapter pairs each title with its page
     * by index.
     */
    private void initViewPager(List<ComposerTabItem> effectNewItem) {
        ArrayList<String> titleList = new ArrayList<>();
        for (ComposerTabItem valueBeans : effectNewItem
        ) {
            titleList.add(getResources().getString(valueBeans.getTitleId()));
            BeautyFaceFragment fragment = new BeautyFaceFragment().setComposerTabItem(valueBeans).setCallback(new BeautyFaceFragment.IBeautyCallBack() {
                @Override
                public void onBeautySelect(ComposerItem item) {
                    onEffectItemSelected(item);
                }
            });
            fragmentList.add(fragment);
        }

        FragmentVPAdapter fragmentPageAdapter =
                new FragmentVPAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentPageAdapter);
        // A limit equal to the page count keeps every page alive, so each page's remembered
        // selection is still there when swiping back.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {

            @Override
            public void onPageSelected(int position) {
                // Swiping restores the selection remembered by that page; a child is taken only if
                // the item has children, and with no selection the slider is hidden.
                currentSelectedItem = fragmentList.get(position).getCurPageSelectedItem();
                currentSelectedChildItem = (currentSelectedItem != null && currentSelectedItem.hasChild())
                        ? currentSelectedItem.getSelectChild() : null;

                if (currentSelectedItem != null) {
                    if (currentSelectedItem.isClose()) {
                        progressContainer.setVisibility(View.INVISIBLE);
                    } else {
                        progressBar.setNegativeable(currentSelectedItem.getComposeNode().getId() == BEF_AI_FACE_RECONSTRUCTNODE);
                        float progress = currentSelectedItem.getComposeNode().getValue();
                        progressBar.setProgress(progress);
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Tabs are created from the adapter's page titles, so they follow fragmentList order.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Does nothing without a selection. With a parent and chosen child, the value goes into both
     * nodes but the intensity event is posted only for the child's node. Dragging to 0.3 with a
     * child selected sets both nodes to 0.3 and posts the child node.
     */
    private void dispatchProgress(float progress) {
        if (currentSelectedItem == null) return;
        if (currentSelectedItem.hasChild() && currentSelectedChildItem != null) {
            currentSelectedItem.getComposeNode().setValue(progress);
            currentSelectedChildItem.getComposeNode().setValue(progress);
            updateNodeIntensity(currentSelectedChildItem.getComposeNode());
        } else {
            currentSelectedItem.getComposeNode().setValue(progress);
            updateNodeIntensity(currentSelectedItem.getComposeNode());
        }
    }

    /**
     * 根据选择情况组合成Node列表 传给SDK
     */
    public void updateEffect() {
        // The list must be built before generateComposerNodes and getComposerNodeList read it;
        // intensities are posted after the node set, so each follows the node-set event it belongs
        // to.
        previewEffectViewModel.buildComposerNodeList();
        previewViewModel.getUpdateComposeNodesEvent().setValue(previewEffectViewModel.generateComposerNodes());
        for (ComposerNode composerNode : previewEffectViewModel.getComposerNodeList()) {
            updateNodeIntensity(composerNode);
        }
    }

    private void updateNodeIntensity(ComposerNode composerNode) {
        // Every intensity change, from drags or from updateEffect, goes out through this single
        // event.
        previewViewModel.getUpdateComposeNodeIntensityEvent().setValue(composerNode);
    }

    private void showOrHideMakeupOptionFragment(boolean show, ComposerItem item) {

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Set before add, show or hide so the enter and exit animations apply to that operation.
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        MakeupOptionFragment makeupOptionFragment = (MakeupOptionFragment) childFragmentManager.findFragmentByTag(TAG_MAKEUP_OPTION_FRAGMENT);
        if (show) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            ivCloseMakeupOption.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
            ivCloseMakeupOption.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
            // The first show adds the fragment under the tag into fl_identify; later shows hand
            // the existing one the new item and show it.
            if (makeupOptionFragment == null) {
                MakeupOptionFragment fragment = new MakeupOptionFragment();
                fragment.setItem(item);
                transaction.add(R.id.fl_identify, fragment, TAG_MAKEUP_OPTION_FRAGMENT).commit();
            } else {
                makeupOptionFragment.setItem(item);
                transaction.show(makeupOptionFragment).commit();
            }

        } else {
            // Hiding when the option fragment was never added returns early and leaves every view
            // as it is.
            if (makeupOptionFragment == null) return;
            progressContainer.setVisibility(View.INVISIBLE);
            transaction.hide(makeupOptionFragment).commit();
            tvTitle.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
            ivCloseMakeupOption.animate().alpha(0).setDuration(ANIMATION_DURATION).start();

            // The Handler is created on the current thread's looper; after the fade delay the
            // title and close icon go GONE and the tabs and pager return.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvTitle.setVisibility(View.GONE);
                    ivCloseMakeupOption.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                }
            }, ANIMATION_DURATION);

        }
    }

    public void init() {
    }
}
