/*
 * Shows its class name and every intent extra as text, via PlainActivity.
 */
package com.caltanex.app;

public class ProductDetailsActivity extends PlainActivity {
}
