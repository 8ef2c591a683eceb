// Stand-in for LitePal (org.litepal, the guolindev ORM), which Maven Central does not serve: the members that the
// shop calls, over one SQLite file. A table per class (its simple name), a column per String/number/boolean field
// (lower case, as LitePal names them), conditions in the "column=?" form that the shop writes.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps one SQLite file, litepal.db, and creates each class's table on its first use with every
 * column as TEXT, unlike LitePal, which builds its tables from litepal.xml and stores numbers and
 * booleans as INTEGER or REAL.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        db = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase db(Class<?> c) {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db").getPath(), null);
            tables.clear();
        }
        String t = c.getSimpleName().toLowerCase();
        if (tables.add(t)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                Column column = f.getAnnotation(Column.class);
                sql.append(", ").append(f.getName().toLowerCase()).append(column != null && column.unique() ? " TEXT UNIQUE" : " TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // Fields of other types, such as java.util.Date, are skipped here, though LitePal
                // stores Date fields.
                if (Modifier.isStatic(f.getModifiers()) || f.getName().equalsIgnoreCase("id")
                        || !(t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class)) continue;
                f.setAccessible(true);
                list.add(f);
            }
        return list;
    }

    public static <T> List<T> findAll(Class<T> c) {
        return new FluentQuery(null, null).find(c);
    }

    public static FluentQuery where(String... conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return new FluentQuery(conditions[0], args);
    }

    public static int updateAll(Class<?> c, ContentValues values, String... conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return db(c).update(c.getSimpleName().toLowerCase(), values, conditions[0], args);
    }

    public static int deleteAll(Class<?> c, String... conditions) {
        if (conditions.length == 0) return db(c).delete(c.getSimpleName().toLowerCase(), null, null);
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return db(c).delete(c.getSimpleName().toLowerCase(), conditions[0], args);
    }

    public static class FluentQuery {
        final String where;
        final String[] args;

        FluentQuery(String where, String[] args) {
            this.where = where;
            this.args = args;
        }

        public <T> List<T> find(Class<T> c) {
            List<T> list = new ArrayList<>();
            // Rows come back sorted by id here, while LitePal adds no order unless order() is
            // called.
            try (Cursor cur = db(c).query(c.getSimpleName().toLowerCase(), null, where, args, null, null, "id")) {
                while (cur.moveToNext()) {
                    T item = c.getDeclaredConstructor().newInstance();
                    for (Field f : fields(c)) {
                        String v = cur.getString(cur.getColumnIndexOrThrow(f.getName().toLowerCase()));
                        if (v != null) f.set(item, parse(f.getType(), v));
                    }
                    if (item instanceof LitePalSupport) ((LitePalSupport) item).baseObjId = cur.getLong(cur.getColumnIndexOrThrow("id"));
                    list.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    static Object parse(Class<?> t, String v) {
        if (t == String.class) return v;
        if (t == int.class || t == Integer.class) return Integer.valueOf(v);
        if (t == long.class || t == Long.class) return Long.valueOf(v);
        if (t == double.class || t == Double.class) return Double.valueOf(v);
        if (t == float.class || t == Float.class) return Float.valueOf(v);
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(v);
        return v;
    }
}
