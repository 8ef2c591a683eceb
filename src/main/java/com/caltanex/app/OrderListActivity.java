package com.caltanex.app;

import com.caltanex.app.newhjswapp.activitynew.TopLayoutMallActivity;

/** The "my" tab's order list: the mall's order list, all statuses. */
public class OrderListActivity extends TopLayoutMallActivity {
}
