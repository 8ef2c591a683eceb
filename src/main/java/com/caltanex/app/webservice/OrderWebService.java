/*
 * Client for the order web service. Each method packs its arguments into a string map, sends them
 * by POST or GET through the shared Rest helper to the current host, logs the returned result code
 * and message, and returns the Result unchanged.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(OrderWebService.class);
    /**
     * Each constant has the form "OrderWebService.asmx/{name}" and is built once, at class load,
     * by op.
     */
    public static final String GetOrderByCode = op(OrderWebService.class, "GetOrderByCode");
    public static final String RollBack = op(OrderWebService.class, "RollBack");
    public static final String ReceivedOrder = op(OrderWebService.class, "ReceivedOrder");
    public static final String InvalidOrder = op(OrderWebService.class, "InvalidOrder");
    public static final String QueryTaokebaoOrderByMembercode = op(OrderWebService.class, "QueryTaokebaoOrderByMembercode");
    public static final String QueryOrderList = op(OrderWebService.class, "QueryOrderList");
    public static final String QueryliveRoomSale = op(OrderWebService.class, "QueryliveRoomSale");

    public Result doGetOrderByCode(String orderCode) {
        Map<String, String> map = new HashMap<>();
        // A null code is sent as the text "null" because of the string concatenation.
        map.put("orderCode", "" + orderCode);
        Result result = Rest.getInstance().post(service(GetOrderByCode), map);
        // The log shows only the result code and message, not the order code.
        logger.info("doGetOrderByCode Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * RollBack and ReceivedOrder send the same single orderId parameter and differ only in the
     * operation path.
     */
    public Result doRollBack(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        Result result = Rest.getInstance().post(service(RollBack), map);
        logger.info("doRollBack Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doReceivedOrder(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        Result result = Rest.getInstance().post(service(ReceivedOrder), map);
        logger.info("doReceivedOrder Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doInvalidOrder(String orderId, boolean isValid) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        // isValid is sent as "true" or "false".
        map.put("isValid", "" + isValid);
        Result result = Rest.getInstance().post(service(InvalidOrder), map);
        logger.info("doInvalidOrder Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doQueryTaokebaoOrderByMembercode() {
        // No member code is passed; the GET carries no parameters.
        Result result = Rest.getInstance().get(service(QueryTaokebaoOrderByMembercode), null);
        logger.info("doQueryTaokebaoOrderByMembercode Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Every filter is sent even when it is empty, and a null filter is sent as the text "null";
     * currentPageIndex picks one page of getDefaultPageSize orders, which is 10 here.
     */
    public Result doQueryOrderList(String keyword, String orderCode, String orderType, String orderStatus, String startDate, String endDate, int currentPageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "" + keyword);
        map.put("orderCode", "" + orderCode);
        map.put("orderType", "" + orderType);
        map.put("orderStatus", "" + orderStatus);
        map.put("startDate", "" + startDate);
        map.put("endDate", "" + endDate);
        // Taken from getDefaultPageSize, so a subclass can change the page size for every list
        // query.
        map.put("pageSize", "" + getDefaultPageSize());
        map.put("currentPageIndex", "" + currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryOrderList), map);
        logger.info("doQueryOrderList Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Unlike the other methods, this one has no do prefix; it is a GET with no parameters.
     */
    public Result QueryliveRoomSale() {
        Result result = Rest.getInstance().get(service(QueryliveRoomSale), null);
        logger.info("QueryliveRoomSale Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
