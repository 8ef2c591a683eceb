/*
 * Callback for a navigation item click, given the item's long id.
 */
package com.caltanex.app.listener;

public interface NavigationItemClickListener {
    void onNavigationItemClick(long itemId);
}
