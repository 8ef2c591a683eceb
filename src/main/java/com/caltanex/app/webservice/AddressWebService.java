/*
 * Wraps the address operations of a remote service for the app. Each method builds its parameters
 * and sends them with get or post on Rest.getInstance(), to the URL that service returns for one
 * of the operation constants. It then logs the Result's code and message through slf4j and returns
 * that Result unchanged. The class has no instance fields, so the methods can be called in any
 * order.
 */
package com.caltanex.app.webservice;

import android.util.Log;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddressWebService extends BaseWebService {

    private static final Logger logger = LoggerFactory.getLogger(AddressWebService.class);

    /**
     * Each operation name is computed once, at class load, by op from this class and a fixed name.
     * The do methods pass it to service to pick the target of the call.
     */
    public static final String GetAddress = op(AddressWebService.class,"GetAddress");
    public static final String Save = op(AddressWebService.class,"Save");
    public static final String SetDefault = op(AddressWebService.class,"SetDefault");
    public static final String Delete = op(AddressWebService.class,"Delete");
    public static final String GetDefault = op(AddressWebService.class,"GetDefault");

    /**
     * Sends a get with no parameters; the address data comes back inside the returned Result.
     */
    public Result doGetAddress() {
        Result result = Rest.getInstance().get(service(GetAddress), null);
        logger.info("doGetAddress Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Every field goes into one JSON object, which is sent as the single form value named request
     * rather than as separate parameters.
     */
    public Result doSave(String addressId, String consignee , String address, String mobilePhone, String province,
                         String city, String country, String isDefault) {

        Map<String,String > map  = new HashMap<>();
        Log.i("TAG", "=="+(addressId==null?0:addressId.length()));
        // A null addressId is sent as an empty string. Other arguments are put into the map as
        // given.
        map.put("AddressId",addressId==null?"":addressId);
        map.put("Consignee",consignee);
        map.put("Address",address);
        map.put("MobilePhone",mobilePhone);
        map.put("Province",province);
        map.put("City",city);
        // The country argument is sent under the key County.
        map.put("County",country);
        map.put("IsDefault",isDefault);

        JSONObject object = new JSONObject(map);
        Map<String,String >param = new HashMap<>();
        param.put("request",object.toString());
        Result result = Rest.getInstance().post(service(Save), param);
        logger.info(" doSave Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Unlike doSave, the id is sent as a plain form parameter, with its name in lower camel case.
     */
    public Result doSetDefault(String addressId) {
        Map<String, String> map = new HashMap<>();
        map.put("addressId",addressId);
        Result result = Rest.getInstance().post(service(SetDefault), map);
        logger.info("doSetDefault Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doDelete(String addressId) {
        Map<String, String> map = new HashMap<>();
        map.put("addressId",addressId);
        Result result = Rest.getInstance().post(service(Delete), map);
        logger.info("doDelete Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Takes no arguments and sends no parameters, like doGetAddress.
     */
    public Result doGetDefault() {
        Result result = Rest.getInstance().get(service(GetDefault), null);
        logger.info("doGetDefault Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }




}
