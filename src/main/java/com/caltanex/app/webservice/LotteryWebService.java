/*
 * Wraps lottery operations as remote calls. Each public method packs its inputs into a string map
 * and sends it through the Rest instance, by POST or GET, to the address that service gives for
 * one of the operation constants. It then logs the returned Result's code and message and returns
 * that Result unchanged. No state is kept between calls apart from the logger and the constants.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LotteryWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(LotteryWebService.class);
    /**
     * Public operation keys, each holding the value op returns for this class and the operation
     * name; the matching method passes one to service to get the call target.
     */
    public static final String
    EndLottery = op(LotteryWebService.class,"EndLottery"),
    GetLotteryWinningList=op(LotteryWebService.class,"GetLotteryWinningList"),
    GetLotteryJoinByMemberCode=op(LotteryWebService.class,"GetLotteryJoinByMemberCode"),
    SaveLottery=op(LotteryWebService.class,"SaveLottery"),
    QueryLotteryProduct=op(LotteryWebService.class,"QueryLotteryProduct");

    public Result QueryLotteryProduct(int currentPageIndex) {
        Map<String, String> args = new HashMap<String, String>();
        // The request field is always sent as an empty string.
        args.put("request", "");
        Result result = Rest.getInstance().post(service(QueryLotteryProduct), args);
        logger.info("doQueryLiveStreamProduct Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    public Result SaveLottery(JSONObject request) {
        Map<String, String> args = new HashMap<String, String>();
        // A null request is sent as an empty string rather than the text null.
        args.put("request", request == null ? "" : request.toString());
        Result result = Rest.getInstance().post(service(SaveLottery), args);
        logger.info("SaveLottery Result="
                + result.getResult() + ";message=" + result.getMessage());
        return result;
    }



    /**
     * 结束抽奖
     */
    public Result doEndLottery(String Members,String LotteryId) {
        JSONObject json=null;
        // If building the object throws, json stays null and String.valueOf below turns it into
        // the four-letter text null, which is then sent as the request.
        try {
            json=new JSONObject().put("Members", Members).put("LotteryId", LotteryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> args = new HashMap<String, String>();
        args.put("request", String.valueOf(json));
        Result result = Rest.getInstance().post(service(EndLottery), args);
        logger.info("doEndLottery Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 获取会员中奖信息
     */
    public Result doGetLotteryWinningList(String roomId) {
        Map<String, String> args = new HashMap<String, String>();
        // String.valueOf turns a null roomId into the text null, so the map never holds a null
        // value here.
        args.put("roomId", String.valueOf(roomId));
        Result result = Rest.getInstance().post(service(GetLotteryWinningList), args);
        logger.info("doGetLotteryWinningList Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }


    public Result doGetLotteryJoinByMemberCode() {
        Map<String, String> args = new HashMap<String, String>();
        // No argument map is passed to GET; null is handed over instead.
        Result result = Rest.getInstance().get(service(GetLotteryJoinByMemberCode), null);
        logger.info("doGetLotteryJoinByMemberCode Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }


}
