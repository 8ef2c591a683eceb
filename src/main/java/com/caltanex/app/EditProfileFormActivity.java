/*
 * Shows its class name and each intent extra as text, through PlainActivity.
 */
package com.caltanex.app;

public class EditProfileFormActivity extends PlainActivity {
}
