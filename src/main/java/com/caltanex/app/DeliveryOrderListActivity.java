package com.caltanex.app;

public class DeliveryOrderListActivity extends PlainActivity {
}
