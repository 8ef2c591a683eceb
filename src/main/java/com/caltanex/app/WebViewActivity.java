package com.caltanex.app;

public class WebViewActivity extends PlainActivity {
}
