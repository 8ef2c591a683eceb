/*
 * Builds its whole view tree in code, once, in the constructor, from the given sections. It writes
 * the user's choices back into the nodes' selected and value fields before calling the callback,
 * so the callback reads the new state from the node. Virtual backgrounds act as a radio group:
 * checking one unchecks the others, and each box that turns off reports through the callback too.
 */
package com.lanreren.livertc.effects.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanreren.livertc.effects.EffectNodeCallback;
import com.lanreren.livertc.effects.model.EffectNode;
import com.lanreren.livertc.effects.model.EffectSection;
import com.lanreren.livertc.effects.model.StickerEffectNode;
import com.lanreren.livertc.effects.model.VirtualBackgroundEffectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效面板：每栏一个标题。贴纸与虚拟背景按勾选开关（onEffectClicked），美颜与滤镜点名称应用、拖动调强度
 * （onEffectValueChanged）。
 */
public class VideoEffectDialog extends Dialog {

    public VideoEffectDialog(Context context, List<EffectSection> sections, EffectNodeCallback callback) {
        super(context);
        setTitle("特效");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Filled as boxes are built; a listener reads it only on a tap, so it reaches every
        // background box, even ones added later in the loop.
        List<CheckBox> backgroundBoxes = new ArrayList<>();
        for (EffectSection section : sections) {
            TextView title = new TextView(context);
            title.setText(section.title);
            content.addView(title);
            for (EffectNode node : section.nodes) {
                // Stickers and virtual backgrounds are on/off choices; every other node gets a
                // name and an intensity bar.
                if (node instanceof StickerEffectNode || node instanceof VirtualBackgroundEffectNode) {
                    CheckBox box = new CheckBox(context);
                    box.setText(node.name);
                    // Set before the listener is attached, so the starting state does not call
                    // back.
                    box.setChecked(node.selected);
                    box.setOnCheckedChangeListener((view, checked) -> {
                        node.selected = checked;
                        // Unchecking a background that was checked fires its own listener first,
                        // so the callback hears that node turned off before the newly checked one.
                        if (checked && node instanceof VirtualBackgroundEffectNode) {
                            for (CheckBox other : backgroundBoxes) {
                                if (other != view) {
                                    other.setChecked(false);
                                }
                            }
                        }
                        callback.onEffectClicked(node);
                    });
                    if (node instanceof VirtualBackgroundEffectNode) {
                        backgroundBoxes.add(box);
                    }
                    content.addView(box);
                } else {
                    TextView name = new TextView(context);
                    name.setText(node.name);
                    // Tapping the name reports the node with its value unchanged; only the bar
                    // changes the value.
                    name.setOnClickListener(view -> callback.onEffectClicked(node));
                    SeekBar bar = new SeekBar(context);
                    // The bar works in hundredths: value 0.37 shows as 37, and dragging to 80
                    // stores 0.8.
                    bar.setMax(100);
                    bar.setProgress(Math.round(node.value * 100));
                    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Changes not made by the user are ignored.
                            if (fromUser) {
                                node.value = progress / 100f;
                                callback.onEffectValueChanged(node);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    content.addView(name);
                    content.addView(bar);
                }
            }
        }
        // Wrapped in a scroll view so every section stays reachable when the list is taller than
        // the dialog.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
    }
}
