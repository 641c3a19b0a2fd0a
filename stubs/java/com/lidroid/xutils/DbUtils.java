/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (the library is not served): stores bean
 * objects in SQLite, one table per @Table class and one column per field (@Column names it,
 * @Transient and static fields are left out, a field "id" is the row id), with a version whose
 * change calls the DbUpgradeListener.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One SQLite database file and the bean tables in it. */
public class DbUtils {
    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    /** Called when the stored version differs from the one create() is given. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or makes) dbDir/dbName. When the file's version is not dbVersion, the listener runs
     * with the old one (0 for a new file), then the file takes dbVersion.
     */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        File file = dbDir != null ? new File(dbDir, dbName) : context.getDatabasePath(dbName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Each call here opens the file again and returns a new DbUtils, unlike xUtils, which
        // keeps one instance per database and hands that same instance back on later calls.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
        int oldVersion = db.database.getVersion();
        // Here the listener also runs for a new file with old version 0, and a missing listener
        // leaves every table in place. xUtils skips the upgrade step for version 0 and drops all
        // tables when no listener is given.
        if (oldVersion != dbVersion) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {tableName(entityType)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        log(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector matches, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector, 1);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Every row the selector matches (an empty list for none). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, -1);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** Inserts entity as a new row and gives it the new row id. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        // insert writes the new row id back into the entity's id field. In xUtils, save leaves the
        // id as it was, and only saveBindingId binds it.
        insert(entity);
    }

    /** Updates the row with entity's id, or inserts entity when it has none yet. */
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        saveOrUpdateRow(entity);
    }

    /** saveOrUpdate of each entity, in one transaction when transactions are allowed. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                saveOrUpdateRow(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** Deletes the row with entity's id. */
    public void delete(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Field id = idField(entity.getClass());
        try {
            database.delete(quote(tableName(entity.getClass())), quote(columnName(id)) + " = ?",
                    new String[] {String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void saveOrUpdateRow(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            long rowId = id == null ? 0 : ((Number) id.get(entity)).longValue();
            if (rowId != 0) {
                int updated = database.update(quote(tableName(entity.getClass())), values(entity),
                        quote(columnName(id)) + " = ?", new String[] {String.valueOf(rowId)});
                if (updated > 0) {
                    return;
                }
            }
            insert(entity);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        ContentValues values = values(entity);
        Field id = idField(type);
        if (id != null) {
            values.remove(columnName(id));
        }
        try {
            long rowId = database.insertOrThrow(quote(tableName(type)), null, values);
            if (id != null) {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, rowId);
                } else {
                    id.set(entity, (int) rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        String sql = selector.toSql(tableName(type)) + (limit > 0 ? " LIMIT " + limit : "");
        List<Object> argList = selector.getArgs();
        String[] args = new String[argList.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = toSqlArg(argList.get(i));
        }
        log(sql);
        List<Object> rows = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(cursor, index, field, entity);
                    }
                }
                rows.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        if (tableIsExist(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
        Field id = idField(type);
        boolean first = true;
        for (Field field : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(columnName(field))).append(field.equals(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field));
        }
        execNonQuery(sql.append(')').toString());
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }

    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                String name = columnName(field);
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Number) {
                    values.put(name, value instanceof Float || value instanceof Double
                            ? (Double) ((Number) value).doubleValue() : (Long) ((Number) value).longValue());
                } else {
                    values.put(name, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static String toSqlArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return " TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return " REAL";
        }
        return " INTEGER";
    }

    /** The stored fields of type: not static, not @Transient, in declaration order. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || field.isSynthetic() || field.getAnnotation(Transient.class) != null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            String name = columnName(field);
            // This stub treats a field as the key only when its column name is id or _id, whereas
            // xUtils first looks for a field marked @Id.
            if ("id".equals(name) || "_id".equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
