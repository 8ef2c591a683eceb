package com.caltanex.app;

public class ShippingAddressActivity extends PlainActivity {
}
