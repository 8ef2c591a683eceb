/*
 * Callback told which way a cart product's count moved, with its code.
 */
package com.caltanex.app.listener;

public interface CartProductOperationListener {
    void onCartProductsChanged(Direction direction, String productCode);
}
