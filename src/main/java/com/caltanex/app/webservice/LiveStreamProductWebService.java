/*
 * Client for live-stream product operations, plus a helper that builds the share address for a
 * room. Four operation names are resolved once into constants. The two query methods post a
 * parameter map through the shared Rest instance, and the two parameterless ones send a GET with
 * no map. Each of the four logs the result code and message before returning the Result.
 * getQrCodeUrl makes no network call: it joins the configured host, the stored member code and the
 * room id into one address.
 */
package com.caltanex.app.webservice;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.api.ApiConfig;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveStreamProductWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(LiveStreamProductWebService.class);
    public static final String QueryLiveStreamProduct;
    public static final String GetLiveStreamProductByRoomId;
    public static final String GetLiveShareTemplateImage;
    public static final String GetLiveStreamProductList;

    static {
        QueryLiveStreamProduct = LiveStreamProductWebService.op(LiveStreamProductWebService.class, "QueryLiveStreamProduct");
        GetLiveStreamProductByRoomId = LiveStreamProductWebService.op(LiveStreamProductWebService.class, "GetLiveStreamProductByRoomId");
        GetLiveShareTemplateImage = LiveStreamProductWebService.op(LiveStreamProductWebService.class, "GetLiveShareTemplateImage");
        GetLiveStreamProductList = LiveStreamProductWebService.op(LiveStreamProductWebService.class, "GetLiveStreamProductList");
    }

    public Result doQueryLiveStreamProduct(final String liveStreamProductId, final int pageSize, final int pageIndex) {
        final Map<String, String> params = new HashMap<String, String>();
        // The id argument is sent under the key memberCode.
        params.put("memberCode", liveStreamProductId);
        // Both page size and index come from the caller and go out as decimal text.
        params.put("pageSize", "" + pageSize);
        params.put("currentPageIndex", "" + pageIndex);
        final Result result = Rest.getInstance().post(LiveStreamProductWebService.service(LiveStreamProductWebService.QueryLiveStreamProduct), params);
        LiveStreamProductWebService.logger.info("doQueryLiveStreamProduct " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetLiveStreamProductByRoomId(final String roomId) {
        final Map<String, String> params = new HashMap<String, String>();
        // The room id is sent as given, with no replacement for null.
        params.put("roomId", roomId);
        final Result result = Rest.getInstance().post(LiveStreamProductWebService.service(LiveStreamProductWebService.GetLiveStreamProductByRoomId), params);
        LiveStreamProductWebService.logger.info("doGetLiveStreamProductByRoomId " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetLiveShareTemplateImage() {
        final Map<String, String> params = new HashMap<String, String>();
        // Sends a GET with no parameter map.
        final Result result = Rest.getInstance().get(LiveStreamProductWebService.service(LiveStreamProductWebService.GetLiveShareTemplateImage), null);
        LiveStreamProductWebService.logger.info("doGetLiveShareTemplateImage " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetLiveStreamProductList() {
        final Map<String, String> params = new HashMap<String, String>();
        // Sends a GET with no parameter map, like doGetLiveShareTemplateImage.
        final Result result = Rest.getInstance().get(LiveStreamProductWebService.service(LiveStreamProductWebService.GetLiveStreamProductList), null);
        LiveStreamProductWebService.logger.info("doGetLiveStreamProductList " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * 获取直播二维码路径
     */
    public static String getQrCodeUrl(String roomId) {
        // Reads the member code stored under sMemberProfileCode through SPStaticUtils; it becomes
        // the recommender in the address.
        String recommenderMemberCode = SPStaticUtils.getString("sMemberProfileCode");
        // For example, member code M1 and room 42 give the host followed by
        // /TXLive/LiveBroadcast.aspx?recommendermembercode=M1&roomId=42&type=1, with both values
        // inserted as they are, without encoding.
        String qrCodeUrl = ApiConfig.getHost() + "/TXLive/LiveBroadcast.aspx?recommendermembercode=" + recommenderMemberCode + "&roomId=" + roomId + "&type=1";
        return qrCodeUrl;
    }
}
