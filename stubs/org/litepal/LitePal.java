// Stand-in for the LitePal ORM: beans stored in SQLite through reflection over their fields.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Unlike LitePal, no litepal.xml is read: each class gets a table in litepal.db, named by its
 * lowercased simple name, created on first use with CREATE TABLE IF NOT EXISTS and never altered,
 * so a changed field set is not migrated. Only non-static, non-transient int, long, boolean,
 * float, double and String fields are stored; boxed, date, byte-array and association fields are
 * skipped.
 */
public class LitePal {
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(
            int.class, long.class, boolean.class, float.class, double.class, String.class);
    private static final Set<String> tables = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        db = null;
        tables.clear();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), selection(conditions), args(conditions));
    }

    public static synchronized boolean save(LitePalSupport record) {
        Class<?> c = record.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(c)) {
                Object v = f.get(record);
                String n = column(f);
                if (v == null) {
                    values.putNull(n);
                } else if (v instanceof Boolean) {
                    values.put(n, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(n, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(n, ((Number) v).longValue());
                } else {
                    values.put(n, (String) v);
                }
            }
            if (record.getBaseObjId() > 0) {
                return db(c).update(table(c), values, "id = ?",
                        new String[]{String.valueOf(record.getBaseObjId())}) > 0;
            }
            long id = db(c).insert(table(c), null, values);
            setId(record, id);
            return id > 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static synchronized <T> List<T> query(Class<T> c, String[] conditions, String order) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(c).query(table(c), null, selection(conditions), args(conditions),
                null, null, order)) {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields(c)) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                setId(item, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class) return cursor.getInt(i);
        if (type == long.class) return cursor.getLong(i);
        if (type == boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class) return cursor.getFloat(i);
        if (type == double.class) return cursor.getDouble(i);
        return cursor.getString(i);
    }

    private static void setId(Object item, long id) throws ReflectiveOperationException {
        Field f = LitePalSupport.class.getDeclaredField("baseObjId");
        f.setAccessible(true);
        f.setLong(item, id);
    }

    private static synchronized SQLiteDatabase db(Class<?> c) {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(table(c))) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(c)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                int t = TYPES.indexOf(f.getType());
                sql.append(", ").append(column(f)).append(t < 3 ? " INTEGER" : t < 5 ? " REAL" : " TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && TYPES.contains(f.getType())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
