/*
 * Displays its class name and intent extras as plain text, through PlainActivity.
 */
package com.caltanex.app;

public class RenewalListActivity extends PlainActivity {
}
