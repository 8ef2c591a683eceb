package com.caltanex.app.listener;

/** Which way a cart line changed. */
public enum Direction {
    INCREASE, DECREASE
}
