/*
 * Screen that adds nothing to PlainActivity and inherits all of its behaviour.
 */
package com.caltanex.app.newhjswapp.activitynew;

import com.caltanex.app.PlainActivity;

public class PayNewActivity extends PlainActivity {
}
