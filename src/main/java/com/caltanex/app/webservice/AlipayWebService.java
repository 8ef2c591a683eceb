/*
 * Posts an order number to the AlipaySign operation and returns the Result. The target is built by
 * serviceAlipayPay rather than service.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlipayWebService extends BaseWebService {

    private static final Logger logger = LoggerFactory.getLogger(AlipayWebService.class);

    public static final String AlipaySign = op(AlipayWebService.class, "AlipaySign");

    public Result doAlipaySign(String orderNo) {
        Map<String, String> map = new HashMap<>();
        // A null orderNo is sent as an empty string.
        map.put("orderNo", orderNo == null ? "" : orderNo);
        // The voucher flag is always the text "false"; callers cannot turn it on.
        map.put("isUseVoucher", String.valueOf(false));

        Result result = Rest.getInstance().post(serviceAlipayPay(AlipaySign), map);
        logger.info("doAlipaySign Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }


}
