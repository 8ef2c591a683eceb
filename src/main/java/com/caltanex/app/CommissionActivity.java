/*
 * Declares a screen that adds nothing to PlainActivity's behaviour.
 */
package com.caltanex.app;

public class CommissionActivity extends PlainActivity {
}
