/*
 * Asks the server for a logistics trace by express company code and tracking number. The static
 * block resolves the operation name once. doQueryOrderList posts the two codes through the shared
 * Rest instance, logs the result code and message, and returns the Result.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogisticsService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(LogisticsService.class);
    public static final String GetOrderLogistic;

    static {
        GetOrderLogistic = LogisticsService.op(LogisticsService.class, "GetOrderLogistic");
    }

    /**
     * 根据物流公司代号和物流单号,获取物流流程接口实体
     *
     * @param expressCode 设置物流公司:传入物流公司代号
     * @param expressNo 物流单编号
     */
    public Result doQueryOrderList(String expressCode, String expressNo) {
        Map<String, String> params = new HashMap<String, String>();
        // Both codes go in as given, null included, and no other fields are sent.
        params.put("expressCode", expressCode);
        params.put("expressNo", expressNo);
        final Result result = Rest.getInstance().post(LogisticsService.service(LogisticsService.GetOrderLogistic), params);
        LogisticsService.logger.info("doQueryOrderList " + "Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

}
