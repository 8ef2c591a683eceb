/*
 * Wraps the authentication web service. Each call builds its address from an operation constant,
 * sends the request through the shared Rest helper, logs the result code and message, and returns
 * the Result unchanged.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationWebService.class);
    /**
     * Operation paths are fixed when the class loads, for example
     * "AuthenticationWebService.asmx/Authenticate".
     */
    public static final String Authenticate = op(AuthenticationWebService.class, "Authenticate");
    public static final String GetAuthenticationDataByName = op(AuthenticationWebService.class, "GetAuthenticationDataByName");
    public static final String LoginOut = op(AuthenticationWebService.class, "LoginOut");

    public Result doAuthenticate(String userName, String password) {
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a null name or password into the text "null".
        map.put("userName", "" + userName);
        map.put("password", "" + password);
        Result result = Rest.getInstance().post(service(Authenticate), map);
        // Only the result and message are logged, never the credentials.
        logger.info("doAuthenticate Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetAuthenticationDataByName() {
        // No parameters are sent; the call goes out as a GET.
        Result result = Rest.getInstance().get(service(GetAuthenticationDataByName), null);
        logger.info("doGetAuthenticationDataByName Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public Result doLoginOut() {
        Result result = Rest.getInstance().get(service(LoginOut), null);
        logger.info("doLoginOut Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }
}
