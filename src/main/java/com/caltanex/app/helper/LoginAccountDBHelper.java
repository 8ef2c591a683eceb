/*
 * An SQLite store of the accounts used on the device, one row per name, each with a password and
 * an integer type; saving a name that exists replaces its row.
 */
package com.caltanex.app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The accounts that signed in on this device. */
public class LoginAccountDBHelper extends SQLiteOpenHelper {
    public LoginAccountDBHelper(Context context) {
        super(context, "login_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, which is what lets insertOrUpdate replace a row rather than add
        // a second one.
        db.execSQL("CREATE TABLE account (name TEXT PRIMARY KEY, password TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrUpdate(String name, String password, int type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", password);
        values.put("type", type);
        // CONFLICT_REPLACE removes the row with the same name and inserts the new values. For
        // example, saving "a" twice leaves one row, holding the second password and type.
        getWritableDatabase().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
