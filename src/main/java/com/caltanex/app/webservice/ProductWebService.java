/*
 * Client for the product web service. Each method packs its arguments as strings, sends them
 * through the shared Rest helper to the current host, logs the result code and message, and
 * returns the Result unchanged.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(ProductWebService.class);
    /**
     * Built once at class load, for example "ProductWebService.asmx/QueryProducts".
     */
    public static final String QueryNewProductCategoryAllChild = op(ProductWebService.class, "QueryNewProductCategoryAllChild");
    public static final String QueryProducts = op(ProductWebService.class, "QueryProducts");
    public static final String QueryTopProducts = op(ProductWebService.class, "QueryTopProducts");

    /**
     * The two category queries send just productCategoryId and differ only in the operation they
     * call.
     */
    public Result doQueryNewProductCategoryAllChild(String productCategoryId) {
        Map<String, String> map = new HashMap<>();
        map.put("productCategoryId", "" + productCategoryId);
        Result result = Rest.getInstance().post(service(QueryNewProductCategoryAllChild), map);
        logger.info("doQueryNewProductCategoryAllChild Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Every argument is sent even when it is empty, and a null one is sent as the text "null"; the
     * page size comes from getDefaultPageSize, so currentPageIndex picks a page of 10 products.
     */
    public Result doQueryProducts(String keyword, String productCode, String productCategoryId, int currentPageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "" + keyword);
        map.put("productCode", "" + productCode);
        map.put("productCategoryId", "" + productCategoryId);
        map.put("pageSize", "" + getDefaultPageSize());
        map.put("currentPageIndex", "" + currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryProducts), map);
        logger.info("doQueryProducts Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doQueryTopProducts(String productCategoryId) {
        Map<String, String> map = new HashMap<>();
        map.put("productCategoryId", "" + productCategoryId);
        Result result = Rest.getInstance().post(service(QueryTopProducts), map);
        logger.info("doQueryTopProducts Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
