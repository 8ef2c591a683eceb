/*
 * Fetches chat credentials from the server and logs the chat client in with them. doCreateUser is
 * a parameterless GET through the shared Rest instance. loadKuFuData first logs the ChatClient out
 * and then runs doCreateUser on AsyncTask's thread pool. Back on the main thread, it reads
 * username and password from the JSON response and logs in with them.
 */
package com.caltanex.app.webservice;

import android.os.AsyncTask;

import com.hyphenate.chat.ChatClient;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HuanXinWebService extends BaseWebService
{
    private static final Logger logger = LoggerFactory.getLogger(HuanXinWebService.class);
    public static final String CreateUser;

    static {
        CreateUser = HuanXinWebService.op(HuanXinWebService.class, "CreateUser");
    }

    public Result doCreateUser() {
        final Result result = Rest.getInstance().get(HuanXinWebService.service(HuanXinWebService.CreateUser), null);
        HuanXinWebService.logger.info("doQueryMessageToMe Result=" + result.getResult() + ";message=" + result.getMessage());
        return result;
    }

    public static void loadKuFuData() {
        // Logout is started before the fetch and has no callback, so its outcome is never
        // observed.
        ChatClient.getInstance().logout(true, null);
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new HuanXinWebService().doCreateUser();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // If the result is not a success, nothing else happens and the client stays logged
                // out.
                if (result.isSuccess()) {
                    try {
                        JSONObject resultJson = result.getResponseJSONObject();
                        // If either key is missing, a JSONException is thrown and caught below, so
                        // no login is attempted.
                        String userName = resultJson.getString("username");
                        String password = resultJson.getString("password");
                        // Login is given no callback, so a failed login is not reported anywhere.
                        ChatClient.getInstance().login(userName, password, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
