/*
 * Callback given the index picked from a bottom list.
 */
package com.caltanex.app.listener;

public interface SelectBottomListListener {
    void getSelectIndex(int index);
}
