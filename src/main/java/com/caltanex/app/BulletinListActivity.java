package com.caltanex.app;

public class BulletinListActivity extends PlainActivity {
}
