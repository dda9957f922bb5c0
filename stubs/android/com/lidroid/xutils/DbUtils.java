/*
 * Stand-in for xUtils 2's DbUtils (not served by any registry), over Android's SQLite: one table
 * per entity class (named by @Table), a column per plain field (numbers, booleans, strings; lists
 * and other objects are not stored), the @Id field (or "id") as the auto-increment key. Values go
 * to SQLite as parameters. save/saveAll insert (the new key is not written back, as in xUtils).
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SelectorAccess;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<String> created = new HashSet<>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call opens the database and returns a new object, while xUtils keeps one DbUtils per
     * database name and hands that same object back on later calls.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static String table(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null && !t.name().isEmpty() ? t.name() : c.getName().replace('.', '_');
    }

    /**
     * xUtils also maps java.util.Date, java.sql.Date, byte[] and Character fields to columns; this
     * stub skips them, so such fields are never created, saved or read back.
     */
    private static boolean stored(Field f) {
        if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
            return false;
        }
        Class<?> t = f.getType();
        return t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == String.class;
    }

    private static Field idField(Class<?> c) {
        Field byName = null;
        for (Field f : fields(c)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                byName = f;
            }
        }
        return byName;
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && !id.column().isEmpty() ? id.column() : f.getName();
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (stored(f) && names.add(f.getName())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : "INTEGER";
    }

    private boolean tableExists(Class<?> c) {
        String name = table(c);
        if (created.contains(name)) {
            return true;
        }
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{name})) {
            if (cursor.moveToFirst()) {
                created.add(name);
                return true;
            }
        }
        return false;
    }

    private void createTable(Class<?> c) {
        if (tableExists(c)) {
            return;
        }
        Field id = idField(c);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(c) + "\" (");
        boolean first = true;
        for (Field f : fields(c)) {
            sql.append(first ? "" : ", ").append('"').append(column(f)).append("\" ");
            sql.append(f.equals(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        created.add(table(c));
    }

    private static ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : fields(entity.getClass())) {
            Object v = f.get(entity);
            if (f.equals(id) && !withId) {
                continue;
            }
            if (v == null) {
                cv.putNull(column(f));
            } else if (v instanceof Boolean) {
                cv.put(column(f), (Boolean) v ? 1 : 0);
            } else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) {
                cv.put(column(f), ((Number) v).longValue());
            } else if (v instanceof Number) {
                cv.put(column(f), ((Number) v).doubleValue());
            } else {
                cv.put(column(f), String.valueOf(v));
            }
        }
        return cv;
    }

    public void save(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            db.insertOrThrow('"' + table(entity.getClass()) + '"', null, values(entity, false));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object e : entities) {
            save(e);
        }
    }

    public void update(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            createTable(entity.getClass());
            // When the key field is null, String.valueOf gives "null", which matches no key, so
            // nothing changes and no error comes; xUtils throws DbException for an entity whose id
            // is null.
            db.update('"' + table(entity.getClass()) + '"', values(entity, false), '"' + column(id) + "\"=?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object e : entities) {
            update(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            if (entity == null || !tableExists(entity.getClass())) {
                return;
            }
            Field id = idField(entity.getClass());
            db.delete('"' + table(entity.getClass()) + '"', '"' + column(id) + "\"=?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object e : entities) {
            delete(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableExists(entityType)) {
            db.delete('"' + table(entityType) + '"', null, null);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** Rows that match, in key order; null when the entity's table doesn't exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) SelectorAccess.type(selector);
        if (!tableExists(type)) {
            return null;
        }
        String where = SelectorAccess.where(selector);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM \"" + table(type) + "\"" + (where.isEmpty() ? "" : " WHERE " + where),
                SelectorAccess.args(selector))) {
            List<Field> fields = fields(type);
            while (c.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getString(i);
    }
}
