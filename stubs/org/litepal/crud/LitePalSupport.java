// Stand-in for LitePal's org.litepal.crud.LitePalSupport (see org.litepal.LitePal): save() inserts or updates the row,
// updateAll(conditions) writes the object into the rows selected.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public long baseObjId;

    public boolean save() {
        SQLiteDatabase d = LitePal.db(getClass());
        ContentValues values = values();
        String table = getClass().getSimpleName().toLowerCase();
        if (baseObjId > 0) return d.update(table, values, "id=?", new String[]{"" + baseObjId}) > 0;
        baseObjId = d.insert(table, null, values);
        return baseObjId > 0;
    }

    /** Writes this object's fields into the rows that the conditions (a where clause and its arguments) select. */
    public int updateAll(String... conditions) {
        return LitePal.updateAll(getClass(), values(), conditions);
    }

    private ContentValues values() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                values.put(f.getName().toLowerCase(), v == null ? null : String.valueOf(v));
            }
            return values;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.deleteAll(getClass(), "id=?", "" + baseObjId);
        baseObjId = 0;
        return n;
    }
}
