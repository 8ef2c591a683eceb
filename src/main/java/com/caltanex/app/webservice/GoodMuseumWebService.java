/*
 * Fetches one page of good-museum entries by posting a page size and page index through the shared
 * Rest instance, then logs and returns the Result.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodMuseumWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(GoodMuseumWebService.class);
    public static final String QueryGoodMuseum;

    static {
        QueryGoodMuseum = GoodMuseumWebService.op(GoodMuseumWebService.class, "QueryGoodMuseum");
    }

    public Result doQueryGoodMuseum(int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        // Page size is fixed at 10 rather than the inherited default; for example pageIndex 2
        // sends pageSize=10 and currentPageIndex=2.
        params.put("pageSize", String.valueOf(10));
        params.put("currentPageIndex", "" + pageIndex);
        final Result result = Rest.getInstance().post(GoodMuseumWebService.service(GoodMuseumWebService.QueryGoodMuseum), params);
        GoodMuseumWebService.logger.info("doQueryGoodMuseum " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
