/*
 * Renders its class name plus each intent extra as text, through PlainActivity.
 */
package com.caltanex.app;

public class MyPVSummaryActivity extends PlainActivity {
}
