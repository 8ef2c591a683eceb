/*
 * Fetches gift-package and member-day data through two parameterless GETs. Each operation name is
 * resolved once into a constant. Each method sends a GET, with no parameter map, to the address
 * that service builds from its constant, then logs the result code and message and returns the
 * Result.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GiftPackageWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(GiftPackageWebService.class);
    public static final String GetGiftPackageByMemberCode;
    public static final String GetMemberDay;

    static {
        // Both names are resolved once, when the class loads, and reused on every call.
        GetGiftPackageByMemberCode = GiftPackageWebService.op(GiftPackageWebService.class, "GetGiftPackageByMemberCode");
        GetMemberDay = GiftPackageWebService.op(GiftPackageWebService.class, "GetMemberDay");
    }

    public Result doGetGiftPackageByMemberCode() {
        final Result result = Rest.getInstance().get(GiftPackageWebService.service(GiftPackageWebService.GetGiftPackageByMemberCode), null);
        GiftPackageWebService.logger.info("doGetGiftPackageByMemberCode " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetMemberDay() {
        final Result result = Rest.getInstance().get(GiftPackageWebService.service(GiftPackageWebService.GetMemberDay), null);
        GiftPackageWebService.logger.info("doGetMemberDay " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
