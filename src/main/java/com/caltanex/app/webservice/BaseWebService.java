/*
 * Address helpers for the web service classes: op runs once for each constant, while service reads
 * the host on every call.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.ApiConfig;

/** Each operation is "{Service}.asmx/{Op}" under the current host. */
public class BaseWebService {
    public static String op(Class<?> service, String name) {
        // Uses the simple class name, so renaming a service class changes its server paths.
        return service.getSimpleName() + ".asmx/" + name;
    }

    public static String service(String op) {
        return ApiConfig.getHost() + "/" + op;
    }

    public static String serviceAlipayPay(String op) {
        return service(op);
    }

    public int getDefaultPageSize() {
        return 10;
    }
}
