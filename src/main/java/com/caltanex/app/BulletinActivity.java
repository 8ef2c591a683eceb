package com.caltanex.app;

public class BulletinActivity extends PlainActivity {
}
