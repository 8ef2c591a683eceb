/*
 * An empty subclass that behaves exactly like WebViewActivity under its own class name.
 */
package com.caltanex.app.newhjswapp.activitynew;

import com.caltanex.app.WebViewActivity;

public class WebViewNewActivity extends WebViewActivity {
}
