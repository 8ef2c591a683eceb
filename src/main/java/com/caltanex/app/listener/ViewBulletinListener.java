/*
 * Callback handed the Bulletin the user chose to view.
 */
package com.caltanex.app.listener;

import com.caltanex.app.bean.Bulletin;

public interface ViewBulletinListener {
    void onViewBulletin(Bulletin bulletin);
}
