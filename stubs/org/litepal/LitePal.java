// Stand-in for LitePal's entry point: a small ORM over android.database.sqlite, schema from assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;

    public static void initialize(Context c) {
        context = c;
        db = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db != null) return db;
        String name = "litepal";
        int version = 1;
        List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = p.getAttributeValue(null, "value");
                if (p.getName().equals("dbname")) name = value;
                else if (p.getName().equals("version")) version = Integer.parseInt(value);
                else if (p.getName().equals("mapping")) classes.add(Class.forName(p.getAttributeValue(null, "class")));
            }
        } catch (Exception e) {
            throw new RuntimeException("litepal.xml", e);
        }
        db = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                onUpgrade(d, 0, 0);
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
                // Upgrading only creates missing tables, so a field added to a class whose table
                // already exists gets no column, unlike LitePal, which adds such columns when the
                // version rises.
                for (Class<?> c : classes) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : columns(c)) {
                        Class<?> t = f.getType();
                        if (!f.getName().equals("id")) sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == double.class || t == float.class ? " REAL" : " INTEGER");
                    }
                    d.execSQL(sql + ")");
                }
            }
        }.getWritableDatabase();
        return db;
    }

    public static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** The mapped fields: non-static, non-transient. */
    public static List<Field> columns(Class<?> c) {
        List<Field> result = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (f.isSynthetic() || (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
            f.setAccessible(true);
            result.add(f);
        }
        return result;
    }

    static <T> List<T> query(Class<T> c, String[] conditions, String order, String limit) {
        boolean where = conditions != null && conditions.length > 0 && !conditions[0].isEmpty();
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table(c), null, where ? conditions[0] : null, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                for (Field f : columns(c)) f.set(o, read(cursor, cursor.getColumnIndexOrThrow(f.getName()), f.getType()));
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (cursor.isNull(i) && !t.isPrimitive()) return null;
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        return cursor.getString(i);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T find(Class<T> c, long id) {
        return where("id=?", String.valueOf(id)).findFirst(c);
    }

    public static <T> List<T> findAll(Class<T> c, long... ids) {
        if (ids.length == 0) return query(c, null, null, null);
        String[] conditions = new String[ids.length + 1];
        conditions[0] = "id in (" + String.join(",", Collections.nCopies(ids.length, "?")) + ")";
        for (int i = 0; i < ids.length; i++) conditions[i + 1] = String.valueOf(ids[i]);
        return query(c, conditions, null, null);
    }

    // The where clause apart from its values, so callers passing the values as one array fit too.
    public static int deleteAll(Class<?> c, String where, String... args) {
        return getDatabase().delete(table(c), where.isEmpty() ? null : where, args);
    }

    public static int delete(Class<?> c, long id) {
        return deleteAll(c, "id=?", String.valueOf(id));
    }
}
