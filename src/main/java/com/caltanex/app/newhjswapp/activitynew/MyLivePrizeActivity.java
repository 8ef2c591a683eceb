package com.caltanex.app.newhjswapp.activitynew;

import com.caltanex.app.PlainActivity;

public class MyLivePrizeActivity extends PlainActivity {
}
