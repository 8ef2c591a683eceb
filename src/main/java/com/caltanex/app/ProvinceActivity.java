package com.caltanex.app;

public class ProvinceActivity extends PlainActivity {
}
