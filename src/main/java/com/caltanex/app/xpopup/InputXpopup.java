/*
 * Shows a centred prompt with one text field and hands the entered value to whichever of two
 * callbacks was supplied, as a whole number, a decimal, or both. Close just dismisses. Confirm
 * dismisses first and parses the text once the popup has gone.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.caltanex.app.R;

public class InputXpopup extends CenterPopupView {
    private TextView tvTitle;
    private EditText etNumber;
    private TextView tvClose;
    private TextView tvConfirm;
    private String mTitle = "";
    private String mContent = "";
    private String mConfirmName = "确认";
    private getNumberInterface mGetNumberInterface;
    private getPriceInterface mGetPriceInterface;


    public InputXpopup(Context context, String title, String content, getNumberInterface getNumberInterface, getPriceInterface getPriceInterface) {
        super(context);
        mTitle = title;
        mContent = content;
        mGetNumberInterface = getNumberInterface;
        mGetPriceInterface = getPriceInterface;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        tvTitle = findViewById(R.id.tvTitle);
        etNumber = findViewById(R.id.etNumber);
        tvClose = findViewById(R.id.tvClose);
        tvConfirm = findViewById(R.id.tvConfirm);
        // The content string is used as the field's hint, not as starting text.
        etNumber.setHint(mContent);
        // The title view is made visible only when a title is given.
        if (mTitle != null) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(VISIBLE);
        }
        tvClose.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> dismissWith(() -> {


            String s = etNumber.getText().toString().trim();
            // A parse failure in either branch skips any callback not yet called; e.g. for ".5"
            // the part before the dot is empty, parseInt throws, and neither callback runs.
            try {
                if (mGetNumberInterface != null) {
                    int number = 0;
                    if (!s.equals("")) {
                        // Keeps the part before the first dot without rounding, so "12.7" gives
                        // 12; empty text gives 0.
                        String intPart = s.split("\\.")[0];
                        number = Integer.parseInt(intPart);

                    }
                    mGetNumberInterface.getNumber(number);

                }
                if (mGetPriceInterface != null) {
                    double number = 0.00;
                    if (!s.equals("")) {
                        // Parses the whole text here, so "12.7" yields 12.7; empty text yields
                        // 0.0.
                        number = Double.parseDouble(s);

                    }
                    mGetPriceInterface.getPrice(number);

                }


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            dismiss();
        }));
    }

    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_input;
    }

    /**
     * Receives the integer part of the input.
     */
    public interface getNumberInterface {
        void getNumber(int number);
    }

    public interface getPriceInterface {
        void getPrice(double number);
    }
}
