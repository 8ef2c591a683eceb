/*
 * Callback handed the Commission the user chose to view.
 */
package com.caltanex.app.listener;

import com.caltanex.app.bean.Commission;

public interface ViewCommissionListener {
    void onViewCommission(Commission commission);
}
