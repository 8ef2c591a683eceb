/*
 * Wraps the live-room operations of a remote service. The operations cover checking a member's
 * live power and its detail, applying, saving a room with its products, listing rooms not yet
 * started, and changing a room's status. Each method sends its parameters through
 * Rest.getInstance() to the URL service returns for an operation constant. It logs the Result's
 * code and message and returns that Result. Saving a room and applying both send one form value
 * named request holding JSON text, while the status update sends plain form fields.
 */
package com.caltanex.app.webservice;

import android.util.Log;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppLiveRoomWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(AppLiveRoomWebService.class);
    /**
     * Operation names, each computed once by op from this class and a fixed name.
     */
    public static final String GetMemberAppLivePower = op(AppLiveRoomWebService.class, "GetMemberAppLivePower");
    public static final String SaveAppLiveRoom = op(AppLiveRoomWebService.class, "SaveAppLiveRoom");
    public static final String UpdateRoomStatus = op(AppLiveRoomWebService.class, "UpdateRoomStatus");
    public static final String GetUnStartLiveRoom = op(AppLiveRoomWebService.class, "GetUnStartLiveRoom");
    public static final String ApplySave = op(AppLiveRoomWebService.class, "ApplySave");
    public static final String GetMemberAppLivePowerDetail = op(AppLiveRoomWebService.class, "GetMemberAppLivePowerDetail");


    /**
     * Sends a get with null parameters, so no argument reaches the server.
     */
    public Result doGetMemberAppLivePowerDetail() {
        Map<String, String> map = new HashMap<>();
        Result result = Rest.getInstance().get(service(GetMemberAppLivePowerDetail), null);
        logger.info("doGetMemberAppLivePowerDetail" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * The string is passed through unchanged as the form value request. It is the same field name
     * that doSaveAppLiveRoom fills with JSON text it builds itself.
     */
    public Result doApplySave(String request) {
        Map<String, String> param = new HashMap<>();
        param.put("request", request);
        Result result = Rest.getInstance().post(service(ApplySave), param);
        logger.info("doApplySave" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Takes no arguments and does a get with null parameters.
     */
    public Result doGetMemberAppLivePower() {

        Map<String, String> map = new HashMap<>();
        Result result = Rest.getInstance().get(service(GetMemberAppLivePower), null);
        logger.info("doGetMemberAppLivePower" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Takes no arguments and does a get with null parameters.
     */
    public Result doGetUnStartLiveRoom() {
        Map<String, String> map = new HashMap<>();
        Result result = Rest.getInstance().get(service(GetUnStartLiveRoom), null);
        logger.info("doGetUnStartLiveRoom" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Builds one JSON object with the keys Cover, RoomName, StartTime and products. The products
     * array is nested as a JSON array, not as a quoted string.
     */
    public Result doSaveAppLiveRoom(String Cover, String RoomName, String StartTime, JSONArray products) {

        JSONObject param = null;
        try {
            // JSONObject.put with a null value removes the key, so a null Cover, RoomName or
            // StartTime leaves that field out of the request.
            param = new JSONObject()
                    .put("Cover", Cover)
                    .put("RoomName", RoomName)
                    .put("StartTime", StartTime)
                    .put("products", products);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "doSaveAppLiveRoom: >>>>>>>" + param.toString());
        Map<String, String> map = new HashMap<>();
        // The whole object is converted to its JSON text and sent as the single form value
        // request.
        map.put("request", String.valueOf(param));
        Result result = Rest.getInstance().post(service(SaveAppLiveRoom), map);
        logger.info("doSaveAppLiveRoom" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Both values are sent as plain form fields, so the status is whatever text the caller passes.
     */
    public Result doUpdateRoomStatus(String roomId, String status) {

        Map<String, String> param = new HashMap<>();
        param.put("roomId", roomId);
        param.put("status", status);
        Result result = Rest.getInstance().post(service(UpdateRoomStatus), param);
        logger.info("doUpdateRoomStatus" + " Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
