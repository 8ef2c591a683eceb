package com.caltanex.app;

public class VideoDetailsActivity extends PlainActivity {
}
