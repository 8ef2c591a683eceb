/*
 * Queries commission records page by page through the shared Rest instance. The static block
 * resolves the two operation names into constants. Each method fills a parameter map, posts it to
 * the address that service builds from its constant, logs the result code and message through
 * slf4j, and returns the Result. Both doQuery overloads reach the same operation: one sends only
 * paging, the other adds a date range.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommissionWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(CommissionWebService.class);
    public static final String Query;
    public static final String QueryRangeCommission;

    static {
        Query = CommissionWebService.op(CommissionWebService.class, "Query");
        QueryRangeCommission = op(CommissionWebService.class, "QueryRangeCommission");
    }

    public CommissionWebService() {
        super();
    }

    /**
     * Unlike the Bulletin methods, null arguments are put into the map as null rather than
     * replaced with empty text, and the page index arrives already as text.
     */
    public Result doQueryRangeCommission(final String startDate, final String endDate, final String currentPageIndex) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Page size is fixed at 2 here rather than the inherited default, so each call asks for
        // two records per page.
        params.put("pageSize", String.valueOf(2));
        params.put("currentPageIndex", currentPageIndex);
        final Result result = Rest.getInstance().post(CommissionWebService.service(CommissionWebService.QueryRangeCommission), params);
        CommissionWebService.logger.info("doQueryRangeCommission " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Sends paging only; for example pageIndex 1 gives currentPageIndex=1 with the default page
     * size.
     */
    public Result doQuery(int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(this.getDefaultPageSize()));
        params.put("currentPageIndex", String.valueOf(pageIndex));
        Result result = Rest.getInstance().post(CommissionWebService.service(CommissionWebService.Query), params);
        CommissionWebService.logger.info("doQuery " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Same operation as the paging-only overload, plus a date range; the dates and the page index
     * go in as given, null included.
     */
    public Result doQuery(String startDate, String endDate, String currentPageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageSize", String.valueOf(this.getDefaultPageSize()));
        params.put("currentPageIndex", currentPageIndex);
        Result result = Rest.getInstance().post(CommissionWebService.service(CommissionWebService.Query), params);
        CommissionWebService.logger.info("doQuery " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
