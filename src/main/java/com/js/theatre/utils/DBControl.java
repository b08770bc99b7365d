package com.js.theatre.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.RYTApplication;

/**
 * Local database. Stores model objects in the app's SQLite database: the table is named by the
 * class's {@link Table} annotation (the simple class name without one) and holds the fields marked
 * {@link Column}; the column with isId = true is the primary key. Tables are created when first
 * written. String and int/Integer fields are stored natively; any other field type is stored as its
 * JSON text.
 */
public class DBControl {
    private static final String TAG = "DBControl";
    private static final String DB_NAME = "theatre.db";
    private static DBControl instance;

    private final Context app;
    /**
     * All public methods are synchronized on this instance, so each store's database is used by
     * one thread at a time.
     */
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private DBControl(Context context) {
        app = context;
        // The version stays 1 and onUpgrade does nothing. CREATE TABLE IF NOT EXISTS leaves an
        // existing table as it is, so changing a class's columns does not change a table that
        // already exists.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first write
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The store of the running application; a new application instance gets its own store.
     */
    public static synchronized DBControl getInstance() {
        // The application is compared by identity. When it changes, the old helper is closed
        // before a new one is opened on the new context.
        if (instance == null || instance.app != RYTApplication.getInstance()) {
            if (instance != null) instance.helper.close();
            instance = new DBControl(RYTApplication.getInstance());
        }
        return instance;
    }

    /**
     * All stored rows of the class (by id for an integer id, else in insertion order); null when the
     * table is missing or empty.
     */
    public synchronized <T> List<T> findAll(Class<T> clazz) {
        // Checking first means a query is never run on a missing table. A missing table gives
        // null, the same as an empty one.
        if (!tableIsExist(clazz)) {
            return null;
        }
        List<Field> fields = columns(clazz);
        List<T> result = new ArrayList<T>();
        // With no ORDER BY, rows come in rowid order. For an INTEGER PRIMARY KEY the rowid is the
        // id itself.
        Cursor cursor = helper.getReadableDatabase().query(quote(tableName(clazz)), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T item = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    // A column missing from the table, or holding NULL, leaves the field at the
                    // value the constructor gave it.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, readValue(cursor, index, field));
                    }
                }
                result.add(item);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        // An empty result is returned as null, so callers must check for null rather than isEmpty.
        return result.isEmpty() ? null : result;
    }

    /**
     * Creates the table of the entity's class if needed and inserts the entity, or each element of a
     * list. When the id is already taken, an integer id is moved past the largest stored id (and
     * written back to the object), so nothing stored is lost.
     */
    public synchronized void createTable(Object entityOrList) {
        for (Object entity : asList(entityOrList)) {
            if (entity == null) continue;
            // The table is ensured for each element, so a list may mix classes and each goes to
            // its own table.
            SQLiteDatabase db = ensureTable(entity.getClass());
            ContentValues values = toValues(entity);
            try {
                // insertOrThrow is used so that a clash on the primary key reaches the catch
                // below.
                db.insertOrThrow(quote(tableName(entity.getClass())), null, values);
            } catch (SQLiteConstraintException e) {
                Field id = idField(entity.getClass());
                // A clash on a text id only logs, and this entity is skipped. The rest of the list
                // is still written.
                if (id == null || !isIntegral(id.getType())) {
                    Log.e(TAG, "insert failed: " + e.getMessage());
                    continue;
                }
                // Example: with stored ids 1, 2 and 7 and an entity id of 2, the entity is stored
                // as 8 and its field is set to 8.
                long next = maxId(db, entity.getClass(), id) + 1;
                setId(entity, id, next);
                // SQLite's insert logs a failure and returns -1 instead of throwing, so the loop
                // goes on.
                db.insert(quote(tableName(entity.getClass())), null, toValues(entity));
            }
        }
    }

    /**
     * Inserts the entity, or each element of a list, replacing a stored row with the same id.
     */
    public synchronized void saveOrUpdate(Object entityOrList) {
        for (Object entity : asList(entityOrList)) {
            if (entity == null) continue;
            SQLiteDatabase db = ensureTable(entity.getClass());
            // REPLACE removes the row with the same key and inserts this one. With no id column
            // nothing can clash, so every call adds a row.
            db.insertWithOnConflict(quote(tableName(entity.getClass())), null, toValues(entity),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the stored row with the entity's id.
     */
    public synchronized void delete(Object entity) {
        // A class with no id column throws here, while deleteById returns quietly.
        Field id = idField(entity.getClass());
        if (id == null) {
            throw new IllegalArgumentException(entity.getClass() + " has no id column");
        }
        try {
            deleteById(entity.getClass(), id.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the row of the class whose id column equals idValue.
     */
    public synchronized void deleteById(Class<?> clazz, Object idValue) {
        Field id = idField(clazz);
        // A null id, a class without an id column or a missing table deletes nothing and raises
        // nothing.
        if (id == null || idValue == null || !tableIsExist(clazz)) {
            return;
        }
        helper.getWritableDatabase().delete(quote(tableName(clazz)),
                quote(id.getAnnotation(Column.class).name()) + " = ?", new String[]{String.valueOf(idValue)});
    }

    /**
     * Drops the class's table with all its rows.
     */
    public synchronized void dropTable(Class<?> clazz) {
        // Rows are gone at once. The next write recreates the table from the current class.
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + quote(tableName(clazz)));
    }

    /**
     * Whether the class's table exists.
     */
    private synchronized boolean tableIsExist(Class<?> clazz) {
        // sqlite_master stores the plain name, so the lookup uses it unquoted.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(clazz)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    // ---- mapping ----

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Reads and writes both go through this name, so changing a Table name points the class at
        // a different table and leaves old rows behind.
        return table != null ? table.name() : clazz.getSimpleName();
    }

    /** Names come from annotations; quoting keeps them valid identifiers. */
    private static String quote(String name) {
        // Embedded quotes are doubled: a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Superclasses are walked too, so inherited @Column fields are stored. Subclass fields
        // come first in the column order.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are left out even when annotated.
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            // Returns the first isId field found, looking at the subclass before its superclasses.
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        return null;
    }

    private SQLiteDatabase ensureTable(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(clazz))).append(" (");
        List<Field> fields = columns(clazz);
        // A class without columns cannot form a table, so this throws before the CREATE statement
        // runs.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException(clazz + " has no @Column fields");
        }
        for (int i = 0; i < fields.size(); i++) {
            Column column = fields.get(i).getAnnotation(Column.class);
            if (i > 0) sql.append(", ");
            sql.append(quote(column.name())).append(' ').append(sqlType(fields.get(i).getType()));
            // An INTEGER PRIMARY KEY is SQLite's rowid. A TEXT key is only a unique key.
            if (column.isId()) sql.append(" PRIMARY KEY");
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static boolean isIntegral(Class<?> type) {
        // long, boolean and every other type are not integral here, so they go to TEXT as JSON:
        // true is stored as "true".
        return type == int.class || type == Integer.class;
    }

    private static String sqlType(Class<?> type) {
        return isIntegral(type) ? "INTEGER" : "TEXT";
    }

    private ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(entity);
                Class<?> type = field.getType();
                if (value == null) {
                    // For an Integer id, NULL makes SQLite choose the next rowid, but the field
                    // stays null.
                    values.putNull(name);
                } else if (isIntegral(type)) {
                    values.put(name, (Integer) value);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else {
                    values.put(name, gson.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private Object readValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) return cursor.getString(index);
        if (isIntegral(type)) return cursor.getInt(index);
        // The generic type keeps element types, so a List<Foo> reads back as Foo objects rather
        // than Gson's default maps.
        return gson.fromJson(cursor.getString(index), field.getGenericType());
    }

    private long maxId(SQLiteDatabase db, Class<?> clazz, Field id) {
        Cursor cursor = db.rawQuery("SELECT MAX(" + quote(id.getAnnotation(Column.class).name()) + ") FROM "
                + quote(tableName(clazz)), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static void setId(Object entity, Field id, long value) {
        try {
            // The (int) cast drops the high bits of a value above Integer.MAX_VALUE.
            id.set(entity, (int) value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<?> asList(Object entityOrList) {
        if (entityOrList == null) {
            // null stores nothing.
            return new ArrayList<Object>();
        }
        if (entityOrList instanceof List) {
            // Only a List is unpacked. Any other object, a Set included, is handled as one entity.
            return (List<?>) entityOrList;
        }
        List<Object> list = new ArrayList<Object>();
        list.add(entityOrList);
        return list;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            // This lets a private no-argument constructor be used as well.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(clazz + " needs a no-argument constructor", e);
        }
    }
}
