package com.caltanex.app.helper;

/** A cache of web-service results; the order list only creates one. */
public class LruResultCacheHelper {
}
