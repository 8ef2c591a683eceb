/*
 * Client for group-buy operations: it lists groups and group orders, reads one group or order, and
 * saves new groups or orders. Six operation names are resolved once into constants. Each method
 * fills a string map, posts it through the shared Rest instance to the address that service
 * builds, logs the outcome, and returns the Result. Text arguments are joined onto an empty string
 * without a check, so a null travels as the text null. The two save calls instead wrap a whole
 * JSON object into a single request field.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupBuyWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(GroupBuyWebService.class);
    public static final String SaveGroupBuyAndDetail;
    public static final String QueryGroupBuyList;
    public static final String GetGroupBuyAndDetailByGroupBuyId;
    public static final String QueryGroupBuyDetailList;
    public static final String SaveGroupBuyDetail;
    public static final String GetGroupBuyDetailByOrderCode;

    static {
        SaveGroupBuyAndDetail = GroupBuyWebService.op(GroupBuyWebService.class, "SaveGroupBuyAndDetail");
        QueryGroupBuyList = GroupBuyWebService.op(GroupBuyWebService.class, "QueryGroupBuyList");
        GetGroupBuyAndDetailByGroupBuyId = GroupBuyWebService.op(GroupBuyWebService.class, "GetGroupBuyAndDetailByGroupBuyId");
        QueryGroupBuyDetailList = GroupBuyWebService.op(GroupBuyWebService.class, "QueryGroupBuyDetailList");
        SaveGroupBuyDetail = GroupBuyWebService.op(GroupBuyWebService.class, "SaveGroupBuyDetail");
        GetGroupBuyDetailByOrderCode = GroupBuyWebService.op(GroupBuyWebService.class, "GetGroupBuyDetailByOrderCode");
    }

    /**
     * 通过订单编号获取团购订单详情信息
     *
     * @param orderCode 订单编号
     */
    public Result doGetGroupBuyDetailByOrderCode(String orderCode) {
        Map<String, String> params = new HashMap<String, String>();
        // Joining with an empty string turns a null orderCode into the four-letter text null, so
        // the server is asked to look up that literal value rather than an empty one.
        params.put("orderCode", "" + orderCode);
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(GroupBuyWebService.GetGroupBuyDetailByOrderCode), params);
        GroupBuyWebService.logger.info("doGetGroupBuyDetailByOrderCode " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 通过团购ID获取团购详情信息
     *
     * @param GroupBuyId 团购ID
     */
    public Result doGetGroupBuyAndDetailByGroupBuyId(String GroupBuyId) {
        Map<String, String> params = new HashMap<String, String>();
        // The key here is groupBuyId with a lower-case g, while the list query sends
        // GroupBuyProductId with a capital letter.
        params.put("groupBuyId", "" + GroupBuyId);
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(GroupBuyWebService.GetGroupBuyAndDetailByGroupBuyId), params);
        GroupBuyWebService.logger.info("doGetGroupBuyAndDetailByGroupBuyId " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 按订单状态获取团购订单列表
     *
     * @param orderStatus  订单状态
     * @param pageIndex     页码
     */
    public Result doQueryGroupBuyDetailList(String orderStatus, int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderStatus", "" + orderStatus);
        // Page size is fixed at 10; for example pageIndex 3 sends pageSize=10 and
        // currentPageIndex=3.
        params.put("pageSize", "10");
        params.put("currentPageIndex", ""+pageIndex);
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(QueryGroupBuyDetailList), params);
        GroupBuyWebService.logger.info("doQueryGroupBuyDetailList " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 获取团购列表
     *
     * @param GroupBuyProductId 成团商品ID
     * @param productCode       商品编码
     * @param pageSize          每页数量
     * @param pageIndex         页码
     */
    public Result doQueryGroupBuyList(String GroupBuyProductId, String productCode, int pageSize, int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        // This key starts with a capital letter, unlike the others, and the server receives it
        // exactly as written.
        params.put("GroupBuyProductId", "" + GroupBuyProductId);
        params.put("productCode", "" + productCode);
        // Here the caller chooses the page size, unlike the order-status list, which fixes it at
        // 10.
        params.put("pageSize", "" + pageSize);
        params.put("currentPageIndex", "" + pageIndex);
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(QueryGroupBuyList), params);
        GroupBuyWebService.logger.info("doQueryGroupBuyList " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 保存团购及团购订单资料
     *
     * @param jobObj 提交JSON
     */
    public Result doSaveGroupBuyAndDetail(JSONObject jobObj) {
        final Map<String, String> params = new HashMap<String, String>();
        // The whole object travels as one form field named request, and a null object becomes {},
        // so the field always holds JSON text.
        params.put("request", (jobObj == null) ? "{}" : jobObj.toString());
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(GroupBuyWebService.SaveGroupBuyAndDetail), params);
        // The two save calls are the only methods in this class that also log the raw response
        // text.
        GroupBuyWebService.logger.info("doSaveGroupBuyAndDetail " + "Result=" + result.getResult() + ";message=" + result.getMessage() + ";ResponseText=" + result.getResponseText());
        return result;
    }

    /**
     * 保存团购订单资料
     *
     * @param jobObj 提交JSON
     */
    public Result doSaveGroupBuyDetail(JSONObject jobObj) {
        final Map<String, String> params = new HashMap<String, String>();
        // Wraps the request the same way as doSaveGroupBuyAndDetail but sends it to the save
        // operation that takes only the order.
        params.put("request", (jobObj == null) ? "{}" : jobObj.toString());
        final Result result = Rest.getInstance().post(GroupBuyWebService.service(GroupBuyWebService.SaveGroupBuyDetail), params);
        GroupBuyWebService.logger.info("doSaveGroupBuyDetail " + "Result=" + result.getResult() + ";message=" + result.getMessage() + ";ResponseText=" + result.getResponseText());
        return result;
    }
}
