package com.caltanex.app.newhjswapp.listener;

/** The order list's filter bar: a new date range and order type to load. */
public interface ITopCategoryAllOrderList {
    void onTopCategoryAllOrderList(String starttime, String endtime, int keyword);
}
