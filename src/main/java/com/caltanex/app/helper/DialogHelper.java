/*
 * Static helpers that build and show AndroidX alert dialogs. There is a plain message with one OK
 * button, and an OK/Cancel confirmation whose two listeners run on the matching buttons. The third
 * is a session-timeout notice that only OK can close; OK clears the saved login, signs out of
 * Rest, opens LoginActivity and finishes the calling activity.
 */
package com.caltanex.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;

public class DialogHelper {
    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void confirm(Context context, String title, String message, DialogInterface.OnClickListener ok) {
        // A null cancel listener leaves the Cancel button to just dismiss the dialog.
        confirm(context, title, message, ok, null);
    }

    public static void confirm(Context context, String title, String message, DialogInterface.OnClickListener ok,
                               DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show();
    }

    /** The session has timed out (code 100): the member is signed out and sent to login. */
    public static void alertOutTimeLogin(Activity activity, String message, Result result) {
        // setCancelable(false) blocks Back and outside taps, so OK is the only way out of the
        // dialog and into the sign-out below.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The saved login time and account are cleared before signing out, so a later
                    // LoginTimeAdministration.onAutomaticLogin has no saved name to sign in with.
                    LoginTimeAdministration.doOutLoginTimeInit();
                    Rest.getInstance().signOut();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    // finish closes the screen the dialog was shown over, leaving the login screen
                    // in its place.
                    activity.finish();
                }).show();
    }
}
