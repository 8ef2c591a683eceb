/*
 * Callback that receives the cart's item count after it changes.
 */
package com.caltanex.app.listener;

public interface CartItemCountChangedListener {
    void onCartItemCountChanged(int cartItemCount);
}
