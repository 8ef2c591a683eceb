/*
 * Client for the live-stream web service. Each method calls one operation through the shared Rest
 * helper at the current host, logs the result code and message, and returns the Result unchanged;
 * three of the four are GETs with no parameters.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TXLiveWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(TXLiveWebService.class);
    public static final String SearchMedia = op(TXLiveWebService.class, "SearchMedia");
    public static final String ResumeLiveStreamTask = op(TXLiveWebService.class, "ResumeLiveStreamTask");
    public static final String CreateRecordTask = op(TXLiveWebService.class, "CreateRecordTask");
    public static final String StopRecordTask = op(TXLiveWebService.class, "StopRecordTask");

    /**
     * Each method has the same name as its operation constant; Java keeps fields and methods
     * apart, so SearchMedia can name both.
     */
    public Result SearchMedia() {
        Result result = Rest.getInstance().get(service(SearchMedia), null);
        logger.info("SearchMedia Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result ResumeLiveStreamTask(String memberCode) {
        Map<String, String> map = new HashMap<>();
        // This is the only call with a parameter; a null memberCode is sent as the text "null".
        map.put("memberCode", "" + memberCode);
        Result result = Rest.getInstance().post(service(ResumeLiveStreamTask), map);
        logger.info("ResumeLiveStreamTask Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * CreateRecordTask and StopRecordTask take no arguments, so the request does not name the task
     * they act on.
     */
    public Result CreateRecordTask() {
        Result result = Rest.getInstance().get(service(CreateRecordTask), null);
        logger.info("CreateRecordTask Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result StopRecordTask() {
        Result result = Rest.getInstance().get(service(StopRecordTask), null);
        logger.info("StopRecordTask Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
