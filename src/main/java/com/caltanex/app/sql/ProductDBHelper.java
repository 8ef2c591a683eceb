package com.caltanex.app.sql;

import com.caltanex.app.newhjswapp.beannew.Products;

import org.litepal.LitePal;

import java.util.List;

/** The products kept on this device for the member (the cart). */
public class ProductDBHelper {
    private static final ProductDBHelper instance = new ProductDBHelper();

    public static ProductDBHelper getInstance() {
        return instance;
    }

    public List<Products> queryAllProducts() {
        return LitePal.findAll(Products.class);
    }

    public void deleteAll() {
        LitePal.deleteAll(Products.class);
    }
}
