/*
 * Wraps four remote bulletin and article operations. The static block resolves each operation name
 * once, through op, into a constant. Each do-method turns its arguments into a string map and
 * sends it through the shared Rest instance to the address that service builds from that constant.
 * It then logs the result code and message and returns the Result unchanged. Text arguments that
 * are null are sent as empty strings, and paging uses the inherited default page size.
 */
package com.caltanex.app.webservice;

import android.util.Log;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulletinWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(BulletinWebService.class);
    public static final String QueryBulletins;
    public static final String GetBulletin;
    public static final String QueryArticleCategoryAllChild;
    public static final String UpdateClickedCountById;

    static {
        // Each constant is computed once, when the class loads; every method passes its constant
        // to service to get the address it calls.
        QueryBulletins = BulletinWebService.op(BulletinWebService.class, "QueryBulletins");
        GetBulletin = BulletinWebService.op(BulletinWebService.class, "GetBulletin");
        QueryArticleCategoryAllChild = BulletinWebService.op(BulletinWebService.class, "QueryArticleCategoryAllChild");
        UpdateClickedCountById = BulletinWebService.op(BulletinWebService.class, "UpdateClickedCountById");
    }

    /**
     * Paged search with optional keyword and date filters; for example pageIndex 3 goes out as
     * currentPageIndex=3, next to the pageSize from getDefaultPageSize.
     */
    public Result doQueryBulletins(final String keyword, final String beginDate, final String endDate, final int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", (keyword == null) ? "" : keyword);
        params.put("beginDate", (beginDate == null) ? "" : beginDate);
        params.put("endDate", (endDate == null) ? "" : endDate);
        params.put("pageSize", String.valueOf(this.getDefaultPageSize()));
        params.put("currentPageIndex", String.valueOf(pageIndex));
        // Sent as a POST; the call returns only once Rest hands back its Result.
        final Result result = Rest.getInstance().post(BulletinWebService.service(BulletinWebService.QueryBulletins), params);
        // Logs through Android's Log with a per-method tag, not through the slf4j logger declared
        // above.
        Log.d("doQueryBulletins", "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetBulletin(final String bulletinId) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("bulletinId", (bulletinId == null) ? "" : bulletinId);
        final Result result = Rest.getInstance().post(BulletinWebService.service(BulletinWebService.GetBulletin), params);
        Log.d("doGetBulletin", "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doQueryArticleCategoryAllChild() {
        // Sends a GET with no parameter map, since this operation takes no arguments.
        final Result result = Rest.getInstance().get(BulletinWebService.service(BulletinWebService.QueryArticleCategoryAllChild), null);
        Log.d("ArticleCategoryAllChild", "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }


    /**
     * The id is sent under the key articleId, and a null id becomes an empty string.
     */
    public Result doUpdateClickedCountById(String articleId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", (articleId == null) ? "" : articleId);
        final Result result = Rest.getInstance().post(BulletinWebService.service(BulletinWebService.UpdateClickedCountById), params);
        Log.d("doUpdateClickedCount", "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
