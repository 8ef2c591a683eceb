/*
 * Displays its class name and intent extras line by line, via PlainActivity.
 */
package com.caltanex.app;

public class FirstActivity extends PlainActivity {
}
