package com.caltanex.app.ui;

import com.caltanex.app.PlainActivity;

/** The QR scanner screen; the camera is not rebuilt here, so it shows its plain form. */
public class CaptureActivity extends PlainActivity {
}
