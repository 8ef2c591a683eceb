/*
 * Shows one shipment: product details and courier data arrive as intent extras and fill the
 * header, then tracking events are fetched in the background and listed. onCreate binds the views,
 * wraps the loading layout, and calls init before load, because load reads the delivery code,
 * serial code, company and service choice that init stores in fields. load's result handler parses
 * the response and replaces the courier name. It shows the tracking section only when a mail
 * number came back, and hands the events, in reversed order, to a LogisticsAdapter on the list.
 */
package com.caltanex.app;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltanex.app.adapter.LogisticsAdapter;
import com.caltanex.app.bean.LogisticsInfo;
import com.caltanex.app.bean.Result;
import com.caltanex.app.custom.CustomNodeListView;
import com.caltanex.app.ui.LoadingView;
import com.caltanex.app.webservice.DeliveryOrderWebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity {

    @Bind(R.id.dialog_loading_show)
    LinearLayout viewDialogLoading;
    @Bind(R.id.Count)
    TextView Count;
    @Bind(R.id.Specifications)
    TextView Specifications;

    @Bind(R.id.Price)
    TextView Price;

    @Bind(R.id.listview)
    CustomNodeListView listView;

    @Bind(R.id.layout_logistics)
    ScrollView layout_logistics;
    LogisticsAdapter logisticsAdapter;
    String expressCompany = "", expressSerialCode = "";
    Context context;
    LoadingView loadingView;
    String deliveryOrderCode;//物流订单编号
    /**
     * Events are appended here by load's result handler, and the list is not cleared before that.
     */
    List<LogisticsInfo> logistics = new ArrayList<>();
    /**
     * 商品名称
     */
    @Bind(R.id.ProductName)
    TextView ProductName;
    String mProductName;
    /**
     * 商品规格参数
     */
    String mSpecifications;


    /**
     * 单价
     */
    String mPrice;
    /**
     * 数量
     */
    String mCount;

    /**
     * 图片链接
     */
    String image;

    /**
     * 图片
     */
    @Bind(R.id.productImage)
    SimpleDraweeView productImage;

    /**
     * 快递行司
     */
    @Bind(R.id.tvExpressCompany)
    TextView tvExpressCompany;

    /**
     * 物流单号
     */
    @Bind(R.id.tvExpressSerialCode)
    TextView tvExpressSerialCode;
    /**
     * Chooses the backend call in load. The value "GetLogisticInformation" uses
     * doOkhttpGetLogisticInformation with the delivery order code, while anything else, including
     * a missing extra, uses doGetOrderLogistic with the company.
     */
    String mWebService = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);
        setTitle("物流详情");
        enableBackPressed();
        context = this;
        // LoadingView needs the bound viewDialogLoading, so this has to come after
        // ButterKnife.bind.
        loadingView = new LoadingView(viewDialogLoading);
        listView = (CustomNodeListView) findViewById(R.id.listview);


        init();
        load();
    }


    //获取物流信息
    public void init() {

        String image = getIntent().getStringExtra("Image");
        this.image = image;
        if (image != null) {

            Uri uri = Uri.parse(image);
            productImage.setImageURI(uri);

        }

        deliveryOrderCode = getIntent().getStringExtra("deliveryOrderCode");
        Log.i("TAG", "init: deliveryOrderCode>>>>>>>>" + deliveryOrderCode);
        expressCompany = getIntent().getStringExtra("ExpressCompany");
        expressSerialCode = getIntent().getStringExtra("ExpressSerialCode");
        //商品名称
        mProductName = getIntent().getStringExtra("ProductName");
        //商品规格参数
        mSpecifications = getIntent().getStringExtra("Specification");

        //商品单价
        mPrice = getIntent().getStringExtra("Price");
        //共多少件商品
        mCount = getIntent().getStringExtra("Count");

        mWebService = getIntent().getStringExtra("WebService");


        //上面信息配置
        if (mProductName == null) {
            // Missing extras become empty strings so the texts below show only their prefix;
            // without this a null price would print as "¥null", since string concatenation writes
            // null as that word.
            mProductName = "";
        }

        if (mSpecifications == null) {
            mSpecifications = "";
        }
        if (mPrice == null) {
            mPrice = "";
        }
        if (mCount == null) {
            mCount = "";
        }

        ProductName.setText(mProductName);
        Specifications.setText(mSpecifications);
        Price.setText("¥" + mPrice);
        Count.setText("×" + mCount);


        tvExpressCompany.setText(expressCompany);
        tvExpressSerialCode.setText(expressSerialCode);


    }

    //加载物流信息
    public void load() {

        // The executeOnExecutor call at the end runs this task on the thread pool instead of
        // AsyncTask's serial default, so it does not queue behind other tasks.
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.beforeLoading();
                // The tracking section stays hidden until a response carries a non-empty mail
                // number.
                layout_logistics.setVisibility(View.GONE);
            }

            @Override
            protected Result doInBackground(Void... voids) {

                // The constant goes first so that a null mWebService simply takes the else branch.
                if ("GetLogisticInformation".equals(mWebService)) {
                    return new DeliveryOrderWebService().doOkhttpGetLogisticInformation(deliveryOrderCode, expressSerialCode);
                } else {
                    return new DeliveryOrderWebService().doGetOrderLogistic(expressCompany, expressSerialCode);
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);

                // Replaces the "×N" text set in init with a total line, e.g. a count of "3"
                // becomes "共3件商品".
                Count.setText("共" + mCount + "件商品");
                loadingView.afterLoading();
                JSONObject json = result.getResponseJSONObject();

                try {
                    // Expected shape: a showapi_res_body object holding mailNo, expTextName and a
                    // data array of objects with context and time. Any missing key throws
                    // JSONException and ends in the toast below.
                    JSONObject object = json.getJSONObject("showapi_res_body");
                    String mailNo = object.getString("mailNo");
                    String expTextName = object.getString("expTextName");

                    // The name from the response overrides the ExpressCompany extra that init
                    // displayed.
                    tvExpressCompany.setText(expTextName);

                    if (mailNo.length() > 0 && mailNo != null) {
                        layout_logistics.setVisibility(View.VISIBLE);
                    }

                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json1 = jsonArray.getJSONObject(i);
                        String context = json1.getString("context");
                        String time = json1.getString("time");
                        logistics.add(new LogisticsInfo(context, time));
                    }
                    // Reverses the response order: entries a, b, c are listed as c, b, a.
                    Collections.reverse(logistics);
                    // An empty data array gets a toast and no adapter.
                    if(logistics.size()==0){
                        setToastTips("没有查询到订单相关的物流信息！");
                    }else{
                        // 创建适配器并设置物流数据
                        logisticsAdapter = new LogisticsAdapter(logistics, LogisticsActivity.this);
                        listView.setAdapter(logisticsAdapter);
                    }
                } catch (JSONException e) {
                    // If parsing fails after mailNo was read, the tracking section may already be
                    // visible while the list stays empty.
                    setToastTips("没有查询到订单相关的物流信息！");
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

}
