package com.caltanex.app.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.api.Rest;
import com.caltanex.app.webservice.AuthenticationWebService;

/**
 * The time and account of the last login. A member who is still signed in but whose session this process has not
 * opened (the app was started again) is signed in anew with the saved account.
 */
public class LoginTimeAdministration {
    private static final String TIME = "sLoginTime", NAME = "sLoginName", PASSWORD = "sLoginPassword";
    private static boolean sessionOpen;

    public static void doLoginTime_hnhaijisc(String userName, String password) {
        SPStaticUtils.put(TIME, System.currentTimeMillis());
        SPStaticUtils.put(NAME, userName);
        SPStaticUtils.put(PASSWORD, password);
        sessionOpen = true;
    }

    public static void doOutLoginTimeInit() {
        SPStaticUtils.remove(TIME);
        SPStaticUtils.remove(NAME);
        SPStaticUtils.remove(PASSWORD);
        sessionOpen = false;
    }

    public static void onAutomaticLogin(Activity activity) {
        final String name = SPStaticUtils.getString(NAME), password = SPStaticUtils.getString(PASSWORD);
        if (sessionOpen || !Rest.getInstance().isSignIn() || name.isEmpty()) return;
        sessionOpen = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            if (new AuthenticationWebService().doAuthenticate(name, password).isSuccess())
                SPStaticUtils.put(TIME, System.currentTimeMillis());
            else
                sessionOpen = false;
        });
    }
}
