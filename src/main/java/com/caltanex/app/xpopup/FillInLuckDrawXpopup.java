/*
 * Collects the settings for a live-room lottery in a centred popup and submits them for the room
 * id given at construction. When the content is set up, it starts a background query for prize
 * products. It fills the product picker from that query and the type picker from a fixed two-entry
 * list, and stores each choice as an index. Confirm runs ischeck(), hides the button, builds the
 * request with JSON() and saves it off the main thread. The popup closes on success and the button
 * comes back on failure, and the server message is shown either way.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.os.AsyncTask;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.CenterPopupView;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.LotteryWebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName:  FillInLuckDrawXpopup
 * <p>
 * Description： 弹出填写直播抽奖信息
 */
public class FillInLuckDrawXpopup extends CenterPopupView {

    private ImageView leftBack; // 左返回按钮
    private TextView toolbarTitle; // 页面标题
    private ImageView rightMore; // 更多按钮
    private Toolbar toolbar; // 导航栏

    private EditText etLotteryName;
    private TextView etProductCode;
    private EditText etExtractNumber;
    private EditText etActivityDuration;
    private CheckBox cbIsFreeShipping;
    private TextView etLotteryTypeName;
    private EditText etRemarks;
    private TextView tvConfirm;
    /**
     * Both indexes stay -1 until a picker returns a choice, and ischeck() treats -1 as not chosen.
     */
    private int selectProductCodeIndex = -1; // 选择的商品
    private int selectLotteryTypeNameIndex = -1;// 选择的抽奖类型

    private Context mContext;
    /**
     * Starts empty in initPopupContent and is replaced by the query result, so the product picker
     * has entries only after the query comes back with items.
     */
    private List<LotteryProductItem> mLotteryProductItems; // 商品集合
    private List<String> mLotteryTypeNameArr = null;
    private String mRoomId="";


    public FillInLuckDrawXpopup(Context context, String roomId) {
        super(context);
        mContext = context;
        mRoomId = roomId;
    }


    //回调函数，xpopup内容准备好后回调，如果是Attach。那么就是attach后回调
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        leftBack = findViewById(R.id.left_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        rightMore = findViewById(R.id.right_more);
        toolbar = findViewById(R.id.toolbar);
        etLotteryName = findViewById(R.id.etLotteryName);
        etProductCode = findViewById(R.id.etProductCode);
        etExtractNumber = findViewById(R.id.etExtractNumber);
        etActivityDuration = findViewById(R.id.etActivityDuration);
        cbIsFreeShipping = findViewById(R.id.cbIsFreeShipping);
        etLotteryTypeName = findViewById(R.id.etLotteryTypeName);
        etRemarks = findViewById(R.id.etRemarks);
        tvConfirm = findViewById(R.id.tvConfirm);
        toolbarTitle.setText("抽奖信息");
        leftBack.setOnClickListener(v -> dismiss());
        mLotteryProductItems = new ArrayList<>();
        // Runs asynchronously, so until it finishes a tap on the product field only shows the
        // no-stock toast.
        loadQueryLotteryProduct();
        etProductCode.setOnClickListener(v -> {
            if (mLotteryProductItems.size() <= 0) {
                Toast.makeText(mContext, "没有可用库存", Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> list = new ArrayList<>();
            for (FillInLuckDrawXpopup.LotteryProductItem lotteryProductItem : mLotteryProductItems) {
                list.add(lotteryProductItem.getProductname());
            }
            // The picker shows names in list order, so the returned index maps straight back to
            // mLotteryProductItems; e.g. picking the second name stores 1, and JSON() later sends
            // that item's product code.
            CurrencyXpopup.selectBottomListXpopup(mContext, list, index -> {
                selectProductCodeIndex = index;
                etProductCode.setText(mLotteryProductItems.get(index).getProductname());
            });


        });
        // The type sent to the server is the position in this list: 0 for the like-based lottery,
        // 1 for the comment-based one.
        mLotteryTypeNameArr = new ArrayList<>();
        mLotteryTypeNameArr.add("点赞抽奖");
        mLotteryTypeNameArr.add("评论抽奖");
        etLotteryTypeName.setOnClickListener(v -> CurrencyXpopup.selectBottomListXpopup(mContext, mLotteryTypeNameArr, index -> {
            selectLotteryTypeNameIndex = index;
            etLotteryTypeName.setText(mLotteryTypeNameArr.get(index));
        }));
        tvConfirm.setOnClickListener(v -> {
            if (ischeck()) {
                // Hiding confirm before the request stops repeat submissions while one is in
                // flight; loadSaveLottery shows it again only if the save fails.
                tvConfirm.setVisibility(GONE);
                Toast.makeText(mContext, "正在提交...", Toast.LENGTH_SHORT).show();
                loadSaveLottery();
            }
        });
    }

    /**
     * Sends the form on a pool thread and handles the reply on the main thread, where the popup
     * may be dismissed.
     */
    private void loadSaveLottery() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                // JSON() is called here, on the background thread, and reads the views' text from
                // there.
                return new LotteryWebService().SaveLottery(JSON());
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // Success closes the popup; any other result brings confirm back so the user can
                // correct the form and resend.
                if (result.isSuccess()) {
                    dismiss();
                } else {
                    tvConfirm.setVisibility(VISIBLE);
                }
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the save request with every value as a string; e.g. type index 1 becomes "1" and a
     * ticked free-shipping box becomes "true". It looks up the product by the stored index, so it
     * relies on ischeck() having passed first.
     */
    public JSONObject JSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LotteryType", "" + selectLotteryTypeNameIndex);
            jsonObject.put("LotteryName", etLotteryName.getText().toString().trim());
            jsonObject.put("RoomId", mRoomId);
            jsonObject.put("ProductCode", mLotteryProductItems.get(selectProductCodeIndex).getProductcode());
            jsonObject.put("ExtractNumber", etExtractNumber.getText().toString().trim());
            jsonObject.put("ActivityDuration", etActivityDuration.getText().toString().trim());
            jsonObject.put("IsFreeShipping", "" + cbIsFreeShipping.isChecked());
            Log.i("TGA", "JSON" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TGA", "JSONException" + e);
        }
        return jsonObject;
    }

    private void loadQueryLotteryProduct() {

        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return new LotteryWebService().QueryLotteryProduct(1);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Items are read from the content.lotteryproducts path of the response; if
                        // the result is not a success or parsing throws, the list keeps its
                        // earlier contents, empty after setup.
                        mLotteryProductItems = result.getResponseObjectList(LotteryProductItem.class, "content.lotteryproducts");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Checks fields in a fixed order and stops at the first gap, showing one toast for it; e.g. a
     * named lottery with no product chosen reports only the product. Fields are checked only for
     * emptiness, not for being numbers.
     */
    private boolean ischeck() {
        if (etLotteryName.getText().toString().trim().length() <= 0) {
            Toast.makeText(mContext, "请输入抽奖名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectProductCodeIndex == -1) {
            Toast.makeText(mContext, "请选择产品编号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectLotteryTypeNameIndex == -1) {
            Toast.makeText(mContext, "请选择抽奖类型", Toast.LENGTH_SHORT).show();

            return false;
        }
        if (etActivityDuration.getText().toString().trim().length() <= 0) {
            Toast.makeText(mContext, "请输入活动时长，单位/分钟", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etExtractNumber.getText().toString().trim().length() <= 0) {
            Toast.makeText(mContext, "请输入抽奖人数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etLotteryTypeName.getText().toString().trim().length() <= 0) {
            Toast.makeText(mContext, "请输入抽奖名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_fillin_luck_draw;
    }

    /**
     * Holds one prize product as parsed from the query response; the popup uses the code and name,
     * and each setter returns the item so calls can be chained.
     */
    private static class LotteryProductItem {
        private String productcode;
        private String productname;
        private String stockbalance;

        public String getProductcode() {
            return productcode;
        }

        public String getProductname() {
            return productname;
        }

        public String getStockbalance() {
            return stockbalance;
        }

        public LotteryProductItem setProductcode(String productcode) {
            this.productcode = productcode;
            return this;
        }

        public LotteryProductItem setProductname(String productname) {
            this.productname = productname;
            return this;
        }

        public LotteryProductItem setStockbalance(String stockbalance) {
            this.stockbalance = stockbalance;
            return this;
        }
    }
}
