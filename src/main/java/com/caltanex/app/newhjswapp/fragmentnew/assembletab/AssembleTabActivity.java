package com.caltanex.app.newhjswapp.fragmentnew.assembletab;

/** Holds the flag by which an order screen asks the order tabs to reload. */
public class AssembleTabActivity {
    public static boolean IsRefresh;
}
