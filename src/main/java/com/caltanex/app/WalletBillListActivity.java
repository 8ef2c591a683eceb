/*
 * Shows its class name and each intent extra as text, via PlainActivity.
 */
package com.caltanex.app;

public class WalletBillListActivity extends PlainActivity {
}
