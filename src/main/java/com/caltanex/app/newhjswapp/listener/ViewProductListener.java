/*
 * A one-method callback that hands a Products item to its listener.
 */
package com.caltanex.app.newhjswapp.listener;

import com.caltanex.app.newhjswapp.beannew.Products;

public interface ViewProductListener {
    void onViewProduct(Products products);
}
