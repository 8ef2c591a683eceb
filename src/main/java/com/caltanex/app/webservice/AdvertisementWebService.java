/*
 * Wraps the product, category and flash-sale queries of a remote service. Each method turns its
 * arguments into string form parameters and posts them, or does a get with none, to the URL that
 * service returns for one of the operation constants. It then logs the Result's code and message
 * and returns that Result. Paging is left to the caller, who passes pageSize and currentPageIndex,
 * except in the one-argument doQueryGroupBuyProducts, which fills in the base class's default page
 * size.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvertisementWebService extends BaseWebService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertisementWebService.class);

    /**
     * Operation names, each computed once by op from this class and a fixed name, and handed to
     * service on each call.
     */
    public static final String QueryProducts = op(AdvertisementWebService.class, "QueryProducts");
    public static final String QueryGroupBuyProducts = op(AdvertisementWebService.class, "QueryGroupBuyProducts");
    public static final String QueryFlashSaleType = op(AdvertisementWebService.class, "QueryFlashSaleType");
    public static final String QueryFlashSaleProducts = op(AdvertisementWebService.class, "QueryFlashSaleProducts");
    public static final String QueryProductCategorys = op(AdvertisementWebService.class, "QueryProductCategorys");
    public static final String QueryFlashSaleTimeProducts = op(AdvertisementWebService.class, "QueryFlashSaleTimeProducts");


    /**
     * Takes no arguments and does a get with null parameters.
     */
    public Result doQueryFlashSaleType(){
        Result result = Rest.getInstance().get(service(QueryFlashSaleType),null);
        logger.info("doQueryFlashSaleType Result="+result.getResult()+";message="+result.getMessage());
        return result;
    }


    /**
     * The expression ""+type turns a null type into the four-letter text null, so the server
     * receives "null" rather than an empty value.
     */
    public Result doQueryProductCategorys(String type) {
        Map<String,String> map = new HashMap<>();
        map.put("type",""+type);
        Result result = Rest.getInstance().post(service(QueryProductCategorys),map);
        logger.info("doQueryProductCategorys Result="+result.getResult()+";message="+result.getMessage());
        return result;
    }


    /**
     * Numbers are sent as decimal text: for example pageSize 20 and currentPageIndex 3 become "20"
     * and "3".
     */
    public Result doQueryFlashSaleProducts(String flashSaleType,int pageSize,int currentPageIndex){

        Map<String,String > map = new HashMap<>();
        map.put("flashSaleType",""+flashSaleType);
        map.put("pageSize",""+pageSize);
        map.put("currentPageIndex",""+currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryFlashSaleProducts), map);
        logger.info("doQueryFlashSaleProducts Result="+result.getResult()+";message="+result.getMessage());
        return result;
    }

    /**
     * Here flashSaleType is an int, while doQueryFlashSaleProducts takes it as a String; both end
     * up as text in the map.
     */
    public Result doQueryFlashSaleTimeProducts(int timeType,int flashSaleType,int pageSize,int currentPageIndex){

        Map<String,String > map = new HashMap<>();
        map.put("timeType",""+timeType);
        map.put("flashSaleType",""+flashSaleType);
        map.put("pageSize",""+pageSize);
        map.put("currentPageIndex",""+currentPageIndex);

        Result result = Rest.getInstance().post(service(QueryFlashSaleTimeProducts), map);
        logger.info("doQueryFlashSaleProducts Result="+result.getResult()+";message="+result.getMessage());
        return result;
    }

    /**
     * Delegates with productCategoryId set to "0", so this overload and an explicit "0" send
     * identical requests.
     */
    public Result doQueryProducts(int type, int pageSize, int currentPageIndex) {
        return doQueryProducts(type,"0",pageSize,currentPageIndex);

    }

    /**
     * The String productCategoryId goes through the same ""+ conversion, so null is sent as
     * "null".
     */
    public Result doQueryProducts(int type,String productCategoryId, int pageSize, int currentPageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("productCategoryId", "" + productCategoryId);
        map.put("pageSize", "" + pageSize);
        map.put("currentPageIndex", "" + currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryProducts), map);
        logger.info("doQueryProducts Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 团购产品
     */
    public Result doQueryGroupBuyProducts(int pageSize, int currentPageIndex) {
        // The page size comes from the caller, while the one-argument overload below takes it from
        // getDefaultPageSize.
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("currentPageIndex", "" + currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryGroupBuyProducts), map);
        logger.info("doQueryGroupBuyProducts Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 团购产品
     */
    public Result doQueryGroupBuyProducts(int currentPageIndex) {
        Map<String, String> map = new HashMap<>();
        // Uses the base class default, so callers that page through group-buy results with this
        // overload get a fixed page size.
        map.put("pageSize",String.valueOf(getDefaultPageSize()));
        map.put("currentPageIndex", ""+currentPageIndex);
        Result result = Rest.getInstance().post(service(QueryGroupBuyProducts), map);
        logger.info("doQueryGroupBuyProducts Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
