/*
 * Builds its views in code: a row of item labels plus a close label, with a 0–9 SeekBar under it.
 * Choosing an item makes it current and moves the bar to that item's stored level. Dragging the
 * bar stores the new level on the current item and passes it to the TXBeautyManager method for
 * that item's position. Levels reach the manager only after setBeautyManager has been called. The
 * listener always sees the single tab as index 0.
 */
package com.caltanex.app.liteav.demo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltanex.app.liteav.demo.beauty.model.ItemInfo;
import com.caltanex.app.liteav.demo.beauty.model.TabInfo;
import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.Arrays;

/**
 * The anchor's beauty panel: one tab of items (磨皮, 美白, 红润), a level bar for the chosen item and a close button.
 * A choice or a level goes to the listener first; unless it takes it (returns true), the panel applies it to the
 * beauty manager.
 */
public class BeautyPanel extends LinearLayout {
    public interface OnBeautyListener {
        void onTabChange(TabInfo tab, int tabIndex);

        boolean onClose();

        boolean onClick(TabInfo tab, int tabIndex, ItemInfo item, int itemIndex);

        boolean onLevelChanged(TabInfo tab, int tabIndex, ItemInfo item, int itemIndex, int level);
    }

    /**
     * Item order matters: setLevel maps positions 0, 1 and 2 to the beauty, whiteness and ruddy
     * levels. All three start at level 0.
     */
    private final TabInfo tab = new TabInfo("美颜", Arrays.asList(new ItemInfo("磨皮", 0), new ItemInfo("美白", 0), new ItemInfo("红润", 0)));
    private final SeekBar level;
    private TXBeautyManager beautyManager;
    private OnBeautyListener listener;
    /**
     * Position of the current item; it starts at 0, so dragging before any choice adjusts the
     * first item.
     */
    private int itemIndex;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout items = new LinearLayout(context);
        for (int i = 0; i < tab.getTabItemList().size(); i++) {
            // A per-iteration copy, because the click lambda needs an effectively final index.
            int index = i;
            TextView item = new TextView(context);
            item.setText(tab.getTabItemList().get(i).getItemName());
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(v -> choose(index));
            items.addView(item);
        }
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            // With no listener, or one that returns false, the close label hides the panel.
            if (listener == null || !listener.onClose()) setVisibility(GONE);
        });
        items.addView(close);
        level = new SeekBar(context);
        // The bar runs from 0 to 9, the range of an item's level.
        level.setMax(9);
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. setProgress in choose also fires this callback, and the
                // fromUser check keeps that from writing a level back.
                if (fromUser) setLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(items);
        addView(level);
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }

    public void setOnBeautyListener(OnBeautyListener listener) {
        this.listener = listener;
        // The listener is told of the tab at once, as index 0, because the panel has only this
        // tab.
        if (listener != null) listener.onTabChange(tab, 0);
    }

    private void choose(int index) {
        ItemInfo item = tab.getTabItemList().get(index);
        // A listener that returns true takes the click; the current item and the bar then stay as
        // they were.
        if (listener != null && listener.onClick(tab, 0, item, index)) return;
        itemIndex = index;
        // The bar shows the item's stored level; e.g. the second item, last set to 4, moves the
        // bar to 4.
        level.setProgress(item.getItemLevel());
    }

    private void setLevel(int value) {
        ItemInfo item = tab.getTabItemList().get(itemIndex);
        // When the listener takes the change, the level is not stored on the item either.
        if (listener != null && listener.onLevelChanged(tab, 0, item, itemIndex, value)) return;
        item.setItemLevel(value);
        // Without a beauty manager, the level is kept on the item only.
        if (beautyManager == null) return;
        // The item's position picks the manager call: 0 is beauty, 1 is whiteness, and any other
        // position is ruddy.
        if (itemIndex == 0) beautyManager.setBeautyLevel(value);
        else if (itemIndex == 1) beautyManager.setWhitenessLevel(value);
        else beautyManager.setRuddyLevel(value);
    }
}
