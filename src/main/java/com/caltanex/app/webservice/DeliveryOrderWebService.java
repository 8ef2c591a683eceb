/*
 * Fetches delivery orders and their logistics tracking from the server. Most methods follow one
 * pattern: fill a string map, send it through the shared Rest instance to the address that service
 * builds from an operation constant, log the result code and message, and return the Result.
 * doGetLogisticInformation goes through Rest's executeLogistics instead of post.
 * doOkhttpGetLogisticInformation bypasses Rest altogether: it builds its own OkHttp client around
 * the cookie jar in OkhttpUtils and picks one of two operations from SystemParameter.SP_REQUEST.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.api.SystemParameter;
import com.caltanex.app.bean.Result;
import com.caltanex.app.util.OkhttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeliveryOrderWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(DeliveryOrderWebService.class);
    public static final String Query;
    public static final String GetDeliveryOrder;
    public static final String GetOrderLogistic;
    public static final String GetLogisticInformation;

    static {
        Query = DeliveryOrderWebService.op(DeliveryOrderWebService.class, "Query");
        GetDeliveryOrder = DeliveryOrderWebService.op(DeliveryOrderWebService.class, "GetDeliveryOrder");
        GetOrderLogistic = DeliveryOrderWebService.op(DeliveryOrderWebService.class, "GetOrderLogistic");
        GetLogisticInformation = DeliveryOrderWebService.op(DeliveryOrderWebService.class, "GetLogisticInformation");
    }

    /**
     * Paged search in which any null text filter is sent as empty, and pageIndex goes out as
     * decimal text with the default page size.
     */
    public Result doQuery(final String deliveryOrderCode, final String orderCode, final String startDate, final String endTime, final int pageIndex) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("deliveryOrderCode", (deliveryOrderCode == null) ? "" : deliveryOrderCode);
        params.put("orderCode", (orderCode == null) ? "" : orderCode);
        params.put("startDate", (startDate == null) ? "" : startDate);
        params.put("endTime", (endTime == null) ? "" : endTime);
        params.put("pageSize", String.valueOf(this.getDefaultPageSize()));
        params.put("currentPageIndex", String.valueOf(pageIndex));
        final Result result = Rest.getInstance().post(DeliveryOrderWebService.service(DeliveryOrderWebService.Query), params);
        DeliveryOrderWebService.logger.info("doQuery " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetDeliveryOrder(final String deliveryOrderCode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("deliveryOrderCode", (deliveryOrderCode == null) ? "" : deliveryOrderCode);
        final Result result = Rest.getInstance().post(DeliveryOrderWebService.service(DeliveryOrderWebService.GetDeliveryOrder), params);
        // Unlike the other log lines here, this one also records the requested code.
        DeliveryOrderWebService.logger.info("doGetDeliveryOrder " + "deliveryOrderCode=" + deliveryOrderCode + "; Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetLogisticInformation(final String deliveryOrderCode, final String expressSerialCode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("deliveryOrderCode", (deliveryOrderCode == null) ? "" : deliveryOrderCode);
        params.put("expressSerialCode", (expressSerialCode == null) ? "" : expressSerialCode);
        // Goes through Rest's executeLogistics with the flag set to true, rather than through
        // post.
        final Result result = Rest.getInstance().executeLogistics(true, DeliveryOrderWebService.service(DeliveryOrderWebService.GetLogisticInformation), params);
        DeliveryOrderWebService.logger.info("doGetLogisticInformation " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 根据物流订单编号向物流平台获取物流详情信息（Okhttp请求）
     */
    public Result doOkhttpGetLogisticInformation(String DeliveryOrderCode, String ExpressSerialCode) {
        // This Result is returned even when the request fails: then it has no response, and the
        // code and message that Rest gives a failed request.
        Result result = new Result();
        // A new client is built on every call and given the cookie jar from OkhttpUtils, which
        // supplies any cookies this request carries.
        OkHttpClient okhttpClient = new OkHttpClient().newBuilder().cookieJar(OkhttpUtils.cookieJar).build();
        FormBody.Builder formBody = new FormBody.Builder();
        Map<String, String> params = new HashMap<>();
        // Both codes are sent as empty text when null, the same as in the Rest-based variant.
        params.put("deliveryOrderCode", (DeliveryOrderCode == null) ? "" : DeliveryOrderCode);
        params.put("expressSerialCode", (ExpressSerialCode == null) ? "" : ExpressSerialCode);
        // Two extra fields are added that the Rest-based variant does not put in its map: the
        // request type and a fixed client code of 2.
        params.put("mallType", SystemParameter.SP_REQUEST);
        params.put("client", "2");
        // The form fields are added in HashMap iteration order, so their order in the body is not
        // fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //添加键值对参数
            formBody.add(entry.getKey(), entry.getValue());
        }
        FormBody mformBody = formBody.build();
        Request request = null;
        // 按请求类型选择物流接口
        if (SystemParameter.SP_REQUEST == "2") {
            // With request type 2 the form is posted to the GetOrderLogistic operation, and
            // otherwise to GetLogisticInformation; both get the same four fields.
            request = new Request.Builder().post(mformBody).url(service(GetOrderLogistic)).build();
        } else {
            request = new Request.Builder().post(mformBody).url(service(GetLogisticInformation)).build();
        }

        try {
            // execute() blocks until the response arrives. On Android's main thread it throws
            // NetworkOnMainThreadException, which fails the result below.
            Response response = okhttpClient.newCall(request).execute();
            // The whole body is read into memory. The HTTP status is not checked, so the body of
            // an error reply is stored as the response too.
            result.setResponse(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
            // Integer.MAX_VALUE in the result code marks a network failure, and the message reads
            // network error.
            result.setResult(Integer.MAX_VALUE);
            result.setMessage("网络异常!");
        }
        return result;
    }

    /**
     * 根据物流公司代号和物流单号,获取物流流程接口实体
     *
     * @param expressCode 设置物流公司:传入物流公司代号
     * @param expressNo   物流单编号
     */
    public Result doGetOrderLogistic(final String expressCode, final String expressNo) {
        // The codes are sent as given, null included. The keys match
        // LogisticsService.doQueryOrderList, but the operation constant here is resolved against
        // this class.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("expressCode", expressCode);
        params.put("expressNo", expressNo);
        final Result result = Rest.getInstance().post(DeliveryOrderWebService.service(DeliveryOrderWebService.GetOrderLogistic), params);
        DeliveryOrderWebService.logger.info("doGetOrderLogistic " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

}
