package com.caltanex.app;

public class OrderListActivity extends PlainActivity {
}
