/*
 * Shows one order's details and the actions allowed on it. onCreate reads the order code, order id
 * and delivery order code from the intent. Every onResume then runs load, which fetches the order
 * on a background thread, fills the views through initView and, when a delivery order code is
 * known, starts loadGetDeliveryOrder to list tracking codes. Buttons route through onViewClicked
 * to revoke, cancel, pay or confirm receipt. Each server action shows the loading overlay, calls
 * OrderWebService in the background and sets AssembleTabActivity.IsRefresh on success.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.LogisticsActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.DeliveryOrders;
import com.caltanex.app.bean.OrderDetails;
import com.caltanex.app.bean.Orders;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.helper.DialogHelper;
import com.caltanex.app.newhjswapp.adapternew.AssembleDetailHeadAdapter;
import com.caltanex.app.newhjswapp.adapternew.LogisticsListAdapter;
import com.caltanex.app.newhjswapp.beannew.Assembles;
import com.caltanex.app.newhjswapp.fragmentnew.assembletab.AssembleTabActivity;
import com.caltanex.app.util.MyUtils;
import com.caltanex.app.webservice.DeliveryOrderWebService;
import com.caltanex.app.webservice.OrderWebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderDetailNewActivity extends BaseActivity {

    /**
     * The view fields below are filled by the generated ViewBinder during ButterKnife.bind and
     * reset to null by its unbind. They stay package-private so the binder can assign them.
     */
    ImageView leftBack;
    TextView toolbarTitle;
    Toolbar toolbar;
    ImageView imgLogcar;
    TextView tvLogsicText;
    TextView tvLogsicTime;
    RelativeLayout layoutState;
    TextView tvNameAndPhone;
    TextView tvAddress;
    LinearLayout layoutAddress;
    TableLayout layoutProductList;
    TextView tvAssembleState;
    RecyclerView rvAssembleHeadImg;
    TextView tvProductDiscountPrice;
    TextView tvFee;
    TextView tvDiscountPrice;
    TextView tvVoucherAmount;
    TextView tvOrderCode;
    TextView tvOrderStatus;
    TextView tvPayTypeName;
    LinearLayout layoutPayTypeName;
    TextView tvCreationTime;
    TextView tvPayDate;
    LinearLayout layoutPayDate;
    TextView tvRemark;
    LinearLayout layoutLogistics;
    ScrollView layoutOrderDetail;

    Context context;

    /**
     * mOrderCode, mOrderId and DeliveryOrderCode start from intent extras and become empty in
     * onCreate when missing. Each successful load overwrites them with the server's values, so
     * later requests and buttons use whatever the latest load left.
     */
    String mOrderCode = "";

    String mOrderId = "";

    /**
     * Holds the first order from the most recent successful load and is null until then.
     */
    Orders mOrders = null;

    List<Assembles> mAssemblesList;

    /**
     * load refills this list in place rather than reassigning it, so the logistics click handler
     * always reads the current lines. Only the first entry supplies price, name and image.
     */
    List<OrderDetails> mOrderDetailsList = null;

    OrderWebService mOrderWebService = new OrderWebService();

    DeliveryOrderWebService deliveryOrderWebService = new DeliveryOrderWebService();

    String image = "";

    String DeliveryOrderCode;

    /**
     * Total item quantity across all order lines, computed in load. For quantities "2" and "3" it
     * becomes 5 and is sent to LogisticsActivity as "5".
     */
    int count = 0;

    /**
     * Starts as an empty object so the logistics click handler can call getExpressCompany before
     * any delivery order arrives. It is replaced by the first fetched delivery order.
     */
    DeliveryOrders deliveryOrders = null;

    AssembleDetailHeadAdapter mAssembleDetailHeadAdapter;

    TextView tvCancel;
    TextView tvDetermine;
    TextView tvConfirmationOfReceipt;
    TextView tvEvaluate;
    TextView layoutLogistic;
    LinearLayout layoutButton;
    RelativeLayout layoutLoading;
    RecyclerView rvLogisticsRecyclerView;
    LogisticsListAdapter mLogisticsAdapter;

    TextView btRevoke;
    String TAG = "TAG";
    final boolean inValid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the binder requires every
        // bound id to be present in this layout.
        setContentView(R.layout.activity_order_details_newapp);
        ButterKnife.bind(this);
        setTitle("订单详情");
        context = this;
        enableBackPressed();
        setLayoutLoadingClick();

        deliveryOrders = new DeliveryOrders();
        mOrderDetailsList = new ArrayList<>();

        mOrderCode = getIntent().getStringExtra("ordercode");
        mOrderId = getIntent().getStringExtra("orderid");
        DeliveryOrderCode = getIntent().getStringExtra("DeliveryOrderCode");

        // Missing extras become empty strings so that later string comparisons and web calls do
        // not receive null.
        if (mOrderCode == null) {
            mOrderCode = "";
        }

        if (mOrderId == null) {
            mOrderId = "";
        }

        if (DeliveryOrderCode == null) {
            DeliveryOrderCode = "";
        }

        // Head images are laid out in a five-column grid.
        rvAssembleHeadImg.setLayoutManager(new GridLayoutManager(context, 5));
        mAssembleDetailHeadAdapter = new AssembleDetailHeadAdapter(mAssemblesList);
        rvAssembleHeadImg.setAdapter(mAssembleDetailHeadAdapter);
    }

    /**
     * Builds a fresh adapter each time loadGetDeliveryOrder succeeds. As a result, tracking codes
     * from an earlier load are discarded rather than appended a second time.
     */
    private void initLogisticsRv() {
        mLogisticsAdapter = new LogisticsListAdapter(new ArrayList<>());
        rvLogisticsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so this list scrolls together with the surrounding ScrollView
        // instead of on its own.
        rvLogisticsRecyclerView.setNestedScrollingEnabled(false);
        rvLogisticsRecyclerView.setAdapter(mLogisticsAdapter);
        mLogisticsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Each adapter item is one tracking code string, which is passed as ExpressSerialCode
            // to LogisticsActivity.
            String mLogisticsCode = mLogisticsAdapter.getData().get(position);
            Intent _Intent = new Intent(MyOrderDetailNewActivity.this, LogisticsActivity.class);
            // Product details come from the first order line only. When the list is empty, these
            // extras are simply left out.
            if (mOrderDetailsList.size() > 0) {
                _Intent.putExtra("Price", mOrderDetailsList.get(0).getUnitPrice());
                _Intent.putExtra("ProductName", mOrderDetailsList.get(0).getProductName());
                _Intent.putExtra("Image", mOrderDetailsList.get(0).getImage());
            }
            _Intent.putExtra("ExpressCompany", deliveryOrders.getExpressCompany());
            _Intent.putExtra("deliveryOrderCode", DeliveryOrderCode);
            _Intent.putExtra("ExpressSerialCode", mLogisticsCode);
            _Intent.putExtra("Count", count + "");
            _Intent.putExtra("WebService", "GetLogisticInformation");
            startActivity(_Intent);
        });
    }

    /**
     * Single click entry point for all bound action views, dispatched on view id. Only the pay
     * case builds an intent, which is started after the switch. The other cases open their own
     * dialog or start background work, and ids not listed leave intent null.
     */
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btRevoke:
                // Revoking asks for confirmation first. The positive button runs loadRollBack and
                // the negative one just closes the dialog.
                DialogHelper.confirm(this, "提示", "是否撤销订单",
                        ((dialog, which) -> {
                            // 撤回申请
                            loadRollBack();
                        }),
                        ((dialog, which) -> {
                            dialog.dismiss();
                        }));
                break;
            case R.id.tvCopy:
                // Copies mOrderCode, which after a successful load holds the server's order code
                // rather than the intent extra.
                MyUtils.doCope(this, mOrderCode);
                break;
            case R.id.tvCancel:
                // 取消
                doRollBackOrder();
                break;
            case R.id.tvDetermine:
                // 确定
                intent = new Intent(context, PayNewActivity.class);
                // PayNewActivity receives the current order id under the key OrderId. When the
                // user returns, onResume reloads the order.
                intent.putExtra("OrderId", mOrderId);
                break;
            case R.id.tvConfirmationOfReceipt:
                // 确认收货
                onConfirmationOfReceipt();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    // 撤销
    private void loadRollBack() {
        // Sends the revoke request off the main thread with execute, which runs tasks one at a
        // time on AsyncTask's serial executor. load, by contrast, uses the thread pool.
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingShow();
            }

            @Override
            protected Result doInBackground(Void... params) {

                return new OrderWebService().doRollBack(mOrderId);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    loadingHide();
                    // On success it sets the static refresh flag on AssembleTabActivity and hides
                    // the receipt button at once. The reload and the toast run either way, so a
                    // failed request still shows the server's message and fresh state.
                    if (result.isSuccess()) {
                        AssembleTabActivity.IsRefresh = true;
                        tvConfirmationOfReceipt.setVisibility(View.GONE);
                    }
                    load();
                    setToastTips(context, result.getMessage());
                } catch (Exception e) {
                    // An exception here is only printed. loadingHide runs first, so the overlay is
                    // normally already gone.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Follows the same flow as loadRollBack, but calls doReceivedOrder for the current order id.
     */
    private void onConfirmationOfReceipt() {
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingShow();
            }

            @Override
            protected Result doInBackground(Void... params) {

                return new OrderWebService().doReceivedOrder(mOrderId);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    loadingHide();
                    if (result.isSuccess()) {
                        AssembleTabActivity.IsRefresh = true;
                        tvConfirmationOfReceipt.setVisibility(View.GONE);
                    }
                    load();
                    setToastTips(context, result.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Reloading in onResume covers the first display and every return from another screen, such as
     * the payment page, so the buttons reflect the latest server state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }


    /**
     * Fetches the order by mOrderCode on the thread pool. Back on the main thread it rebuilds the
     * product rows, copies the server's ids into the shared fields, fills the views through
     * initView and, if a delivery order code is present, starts loadGetDeliveryOrder. If the
     * request fails, nothing on the screen changes apart from hiding the overlay.
     */
    private void load() {
        new AsyncTask<Void, Void, Result[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingShow();
            }

            @Override
            protected Result[] doInBackground(Void... params) {
                Result[] results = new Result[2];
                results[0] = mOrderWebService.doGetOrderByCode(mOrderCode);
                if (DeliveryOrderCode != null && !DeliveryOrderCode.equals(""))
                    results[1] = deliveryOrderWebService.doGetDeliveryOrder(DeliveryOrderCode);
                return results;
            }

            @Override
            protected void onPostExecute(Result[] results) {
                super.onPostExecute(results);

                try {
                    loadingHide();

                    if (results[0].isSuccess()) {
                        // Existing rows are cleared first so repeated loads do not stack duplicate
                        // product rows.
                        layoutProductList.removeAllViews();
                        // Orders and order lines are read from the content.Orders and
                        // content.OrderDetails paths of the response.
                        List<Orders> orders = results[0].getResponseObjectList(Orders.class, "content.Orders");
                        List<OrderDetails> orderDetails = results[0].getResponseObjectList(OrderDetails.class, "content.OrderDetails");
                        int ProductCount = 0;

                        // If no order is returned, the whole detail ScrollView is hidden.
                        if (orders != null && orders.size() > 0) {
                            mOrders = orders.get(0);

                            // The detail list must be non-null and non-empty here. Otherwise this
                            // block throws and the catch below leaves the views unchanged.
                            mOrderDetailsList.clear();
                            mOrderDetailsList.addAll(orderDetails);

                            Orders mmOrders = orders.get(0);
                            OrderDetails mOrderDetails = orderDetails.get(0);
                            // Server values replace the intent values. A blank delivery order code
                            // here skips the logistics request below.
                            mOrderCode = mmOrders.getOrderCode();
                            mOrderId = mmOrders.getOrderId();
                            DeliveryOrderCode = mmOrders.getDeliveryOrderCode();


                            for (OrderDetails orderD : orderDetails) {

                                // Quantities must be integer strings; for lines with Qty "2" and
                                // "3", ProductCount ends at 5. A non-numeric value throws and
                                // skips initView.
                                ProductCount += Integer.parseInt(orderD.getQty());

                            }
                            image = mOrderDetails.getImage();
                            count = ProductCount;

                            initView(mmOrders, orderDetails);
                        } else {
                            layoutOrderDetail.setVisibility(View.GONE);
                        }

                        // This check sits inside the success branch, so logistics are not fetched
                        // when the order request fails.
                        if (DeliveryOrderCode != null && !DeliveryOrderCode.equals(""))
                            loadGetDeliveryOrder();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the delivery order without the loading overlay and fills the tracking list. If none
     * is returned, the existing list is left untouched.
     */
    private void loadGetDeliveryOrder() {

        new AsyncTask<Void, Void, Result[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Result[] doInBackground(Void... params) {
                Result[] results = new Result[1];
                results[0] = deliveryOrderWebService.doGetDeliveryOrder(DeliveryOrderCode);
                return results;
            }

            @Override
            protected void onPostExecute(Result[] results) {
                super.onPostExecute(results);

                try {

                    if (results[0].isSuccess()) {
                        List<DeliveryOrders> deliveryOrderses = results[0].getResponseObjectList(DeliveryOrders.class, "content.DeliveryOrders");
                        if (deliveryOrderses == null || deliveryOrderses.size() <= 0)
                            return;
                        initLogisticsRv();
                        deliveryOrders = deliveryOrderses.get(0);
                        String logisticsCodes = deliveryOrders.getExpressSerialCode();
                        // ExpressSerialCode holds comma-separated tracking codes. "A,,B," splits
                        // into A, an empty string and B, because split drops trailing empties. The
                        // empty piece is skipped, so the list gets two items.
                        String[] logisticsCode = logisticsCodes.split(",");
                        for (String item :
                                logisticsCode) {
                            if (item.length() > 0) {
                                mLogisticsAdapter.addData(item);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies one order's fields into the views and sets button visibility from the parsed flags.
     * Boolean.parseBoolean yields true only for the text true in any letter case, so null or any
     * other text counts as false. The delivery status must be an integer string, or the rest of
     * the method is skipped, including the product rows and the total.
     */
    void initView(Orders _Orders, List<OrderDetails> list) {
        try {

            tvNameAndPhone.setText("收货人：" + _Orders.getConsignee() + "  " + _Orders.getPhone());

            // Address parts are joined with no separator between them.
            tvAddress.setText(_Orders.getProvince() + _Orders.getCity() + _Orders.getCounty() + _Orders.getAddress());

            tvProductDiscountPrice.setText("¥ " + _Orders.getProductAmount());

            tvFee.setText("¥ " + _Orders.getDeliveryFee());


            tvOrderCode.setText(_Orders.getOrderCode());

            // Status text is rendered as HTML, so markup from the server is applied rather than
            // shown as text.
            tvOrderStatus.setText(Html.fromHtml(_Orders.getStatus()));

            tvCreationTime.setText(DateHelper.DateTypeFormatting(_Orders.getCreationTime(), 2, 4));

            tvRemark.setText(_Orders.getRemark());
            // Order type 16 hides the address block.
            if ("16".equals(_Orders.getOrderType())) {
                layoutAddress.setVisibility(View.GONE);
            }

            tvPayDate.setText(_Orders.getPayDate());

            // OrderType is parsed from the delivery status, not the order type. Its values 0 and 2
            // decide which buttons show below.
            int OrderType = Integer.parseInt(_Orders.getDeliveryStatus());
            boolean bool = Boolean.parseBoolean(_Orders.getIsReceived());
            boolean IsPayed = Boolean.parseBoolean(_Orders.getIsPayed());
            boolean IsRollBack = Boolean.parseBoolean(_Orders.getIsRollBack());
            boolean IsValid = Boolean.parseBoolean(_Orders.getIsValid());
            // The button bar shows only for a valid order that is not rolled back. The rules below
            // pick the buttons inside it.
            if (!IsRollBack && IsValid) {
                layoutButton.setVisibility(View.VISIBLE);
            } else {
                layoutButton.setVisibility(View.GONE);
            }
            // Revoke needs a paid, valid, unreceived order that is not rolled back, with delivery
            // status 0 and a non-empty pay date that falls on today.
            if (IsPayed && IsValid && bool == false && !IsRollBack) {
                //判断发货状态
                if (OrderType == 0) {
                    //判断是否有付款时间
                    if (!_Orders.getPayDate().equals("")) {
                        //获取当前时间
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date();
                        String str = formatter.format(curDate);
                        //获取订单的支付时间
                        String PayTime = DateHelper.DateTypeFormatting(_Orders.getPayDate(), 5, 6);
                        if (PayTime.equals(str)) {
                            //显示撤销
                            btRevoke.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //没有支付时间-隐藏
                        btRevoke.setVisibility(View.GONE);
                    }
                } else {
                    btRevoke.setVisibility(View.GONE);
                }
            } else {
                btRevoke.setVisibility(View.GONE);
            }
            //取消按钮 需要判断是否退货 (true不显示取消 false显示取消)
            if (OrderType == 0 && IsRollBack == false && IsPayed == false && IsValid) {
                tvCancel.setVisibility(View.VISIBLE);
                tvDetermine.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
                tvDetermine.setVisibility(View.GONE);
            }
            //确认收货按钮
            if (OrderType == 2 && bool == false && IsRollBack == false && IsPayed == true && IsValid) {
                tvConfirmationOfReceipt.setVisibility(View.VISIBLE);
            } else {
                tvConfirmationOfReceipt.setVisibility(View.GONE);
            }


            if (list != null && list.size() > 0) {
                for (OrderDetails orderDetails : list) {
                    // Each order line inflates its own row with no parent, and the row is appended
                    // to the TableLayout.
                    View view = getLayoutInflater().inflate(R.layout.item_simple_cart_list, null);
                    SimpleDraweeView productImage = (SimpleDraweeView) view.findViewById(R.id.productImage);
                    TextView productName = (TextView) view.findViewById(R.id.product_name);
                    TextView productPrice = (TextView) view.findViewById(R.id.product_price);
                    TextView productCount = (TextView) view.findViewById(R.id.product_count);

                    productName.setText(orderDetails.getProductName());
                    productPrice.setText("¥ " + orderDetails.getUnitPrice());
                    productCount.setText("x" + orderDetails.getQty());
                    new Double(orderDetails.getUnitPrice().toString()).doubleValue();

                    // The image field is loaded as a URI by the Fresco drawee view.
                    productImage.setImageURI(Uri.parse(orderDetails.getImage()));
                    layoutProductList.addView(view);
                }
            }


            // The total is set last, so an exception in any earlier step leaves it showing its
            // previous value.
            tvDiscountPrice.setText("¥ " + _Orders.getTotalAmount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation, then invalidates the order through doInvalidOrder on the serial
     * executor. On success it updates the status text and hides the button bar locally instead of
     * reloading. On failure only the overlay is hidden and no message is shown.
     */
    public void doRollBackOrder() {
        DialogHelper.confirm(context, "提示", "是否取消订单!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Void, Result>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        MyOrderDetailNewActivity.this.loadingShow();
                    }

                    @Override
                    protected Result doInBackground(Void... params) {
                        return new OrderWebService().doInvalidOrder(mOrderId + "", true);
                    }

                    @Override
                    protected void onPostExecute(Result result) {
                        super.onPostExecute(result);
                        MyOrderDetailNewActivity.this.loadingHide();
                        if (result.isSuccess()) {
                            AssembleTabActivity.IsRefresh = true;
                            tvOrderStatus.setText("无效");
                            setToastTips(context, result.getMessage());
                            layoutButton.setVisibility(View.GONE);
                        }
                    }
                }.execute();
            }
        });
    }

}
