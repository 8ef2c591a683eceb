/*
 * Sends a GET to an address the caller supplies, through the shared Rest instance with no
 * parameter map, then logs and returns the Result.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateRecordTaskWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(CreateRecordTaskWebService.class);

    public Result doGet(String apiUrl) {
        Result result = Rest.getInstance().get(apiUrl, null);
        CreateRecordTaskWebService.logger.info("doGet Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
