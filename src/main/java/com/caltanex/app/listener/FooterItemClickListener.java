/*
 * Callback for a footer item click, receiving an int fragment value.
 */
package com.caltanex.app.listener;

public interface FooterItemClickListener {
    void onFooterItemClick(int fragment);
}
