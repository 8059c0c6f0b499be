// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils), written from its callers; stores entities in Android's SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.SqlValues;
import com.lidroid.xutils.db.sqlite.TableNames;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain objects in an SQLite database, one table per class. Each field of a simple type
 * (numbers, boolean, char, String, Date, byte[]) that is neither static nor @Transient is a column;
 * the id is the @Id field, else the field named "id" or "_id". An int or long id is assigned by
 * SQLite unless @NoAutoIncrement. Tables are created on first write. One instance per database name.
 */
public class DbUtils {
    private static final Map<String, DbUtils> daoMap = new HashMap<>();

    private final SQLiteDatabase database;
    private DaoConfig daoConfig;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = openDatabase(config);
    }

    public static synchronized DbUtils create(DaoConfig daoConfig) {
        DbUtils dao = daoMap.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.getDbName(), dao);
        } else {
            dao.daoConfig = daoConfig;
        }
        SQLiteDatabase database = dao.database;
        int oldVersion = database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            if (oldVersion != 0) {
                DbUpgradeListener upgradeListener = daoConfig.getDbUpgradeListener();
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(dao, oldVersion, newVersion);
                } else {
                    try {
                        dao.dropDb();
                    } catch (DbException e) {
                        android.util.Log.e("DbUtils", "dropDb", e);
                    }
                }
            }
            database.setVersion(newVersion);
        }
        return dao;
    }

    /** Closes every open database and forgets the instances. */
    public static synchronized void closeMap() {
        for (DbUtils dao : daoMap.values()) {
            dao.database.close();
        }
        daoMap.clear();
    }

    private static SQLiteDatabase openDatabase(DaoConfig config) {
        String dbDir = config.getDbDir();
        if (dbDir != null && dbDir.length() > 0) {
            File dir = new File(dbDir);
            if (dir.exists() || dir.mkdirs()) {
                return SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
            }
        }
        return config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    // ---- writes ----

    /** Inserts, or replaces the row with the same id; an unset auto id means insert. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = createTableIfNotExist(entity.getClass());
        if (table.id.autoIncrement && table.id.value(entity) == null) {
            insert(table, entity, true);
        } else {
            insertOrReplace(table, entity);
        }
    }

    /** Inserts and writes the new row id into an auto id field; true when a row was added. */
    public boolean saveBindingId(Object entity) throws DbException {
        return insert(createTableIfNotExist(entity.getClass()), entity, true);
    }

    /** Returns the row that the selector finds; when none is found, saves the entity and returns null. */
    public <T> T saveIfNotExist(T entity, Selector selector) throws DbException {
        T existing = findFirst(selector);
        if (existing != null) {
            return existing;
        }
        saveBindingId(entity);
        return null;
    }

    /** Writes the named columns (all of them when none is named) to the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = createTableIfNotExist(entity.getClass());
        Object idValue = table.id.value(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<>();
        boolean first = true;
        for (ColumnInfo column : table.columns.values()) {
            if (updateColumnNames != null && updateColumnNames.length > 0 && !contains(updateColumnNames, column.name)) {
                continue;
            }
            sql.append(first ? "" : ",").append('"').append(column.name).append("\"=?");
            args.add(column.value(entity));
            first = false;
        }
        if (first) {
            return;
        }
        sql.append(" WHERE \"").append(table.id.name).append("\"=?");
        args.add(idValue);
        execNonQuery(new SqlInfo(sql.toString(), args.toArray()));
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        Object idValue = table.id.value(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        execNonQuery(new SqlInfo("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.name + "\"=?", idValue));
    }

    /** Deletes the rows that match; a null or empty builder deletes all rows. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        SqlInfo info = new SqlInfo("DELETE FROM \"" + table.name + "\"");
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            info.setSql(info.getSql() + " WHERE " + whereBuilder.toString());
            for (Object arg : whereBuilder.getArgs()) {
                info.addBindArg(arg);
            }
        }
        execNonQuery(info);
    }

    private boolean insert(TableInfo table, Object entity, boolean bindId) throws DbException {
        boolean skipId = table.id.autoIncrement && table.id.value(entity) == null;
        try {
            long rowId = database.insertOrThrow(quote(table.name), null, table.toValues(entity, !skipId));
            if (rowId == -1) {
                return false;
            }
            if (bindId && table.id.autoIncrement) {
                table.id.set(entity, rowId);
            }
            return true;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private void insertOrReplace(TableInfo table, Object entity) throws DbException {
        try {
            database.replaceOrThrow(quote(table.name), null, table.toValues(entity, true));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    // ---- reads ----

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /** All rows the selector finds, in order; empty when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        List<T> result = new ArrayList<>();
        // When the table has not been created yet, this stub returns an empty list, unlike xUtils
        // 2, whose findAll returns null in that case; callers that treat null as "no table" never
        // see it here.
        if (!tableIsExist(table)) {
            return result;
        }
        Cursor cursor = execQuery(selector.toSqlInfo("*"));
        try {
            while (cursor.moveToNext()) {
                result.add((T) table.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return 0;
        }
        Cursor cursor = execQuery(selector.toSqlInfo("COUNT(*)"));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---- plain SQL ----

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            Object[] args = sqlInfo.getBindArgs();
            for (int i = 0; i < args.length; i++) {
                args[i] = SqlValues.toDbValue(args[i]);
            }
            if (args.length > 0) {
                database.execSQL(sqlInfo.getSql(), args);
            } else {
                database.execSQL(sqlInfo.getSql());
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    // ---- tables ----

    private boolean tableIsExist(TableInfo table) throws DbException {
        if (table.checkedDatabase) {
            return true;
        }
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?", "table", table.name));
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                table.checkedDatabase = true;
            }
        } finally {
            cursor.close();
        }
        return table.checkedDatabase;
    }

    private TableInfo createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            execNonQuery(table.createSql());
            table.checkedDatabase = true;
        }
        return table;
    }

    public void dropDb() throws DbException {
        List<String> names = new ArrayList<>();
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT name FROM sqlite_master WHERE type=? AND name<>?", "table", "sqlite_sequence"));
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            if (!name.startsWith("android_")) {
                execNonQuery("DROP TABLE \"" + name + "\"");
            }
        }
        for (TableInfo table : tables.values()) {
            table.checkedDatabase = false;
        }
    }

    private synchronized TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = tables.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        ColumnInfo id;
        final Map<String, ColumnInfo> columns = new LinkedHashMap<>();
        boolean checkedDatabase;

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            this.name = TableNames.of(type);
            ColumnInfo namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                            || field.isSynthetic() || !ColumnInfo.isSimple(field.getType())) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        if (id == null) {
                            id = column;
                        }
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = column;
                    } else if (!columns.containsKey(column.name)) {
                        columns.put(column.name, column);
                    }
                }
            }
            if (id == null) {
                id = namedId;
            } else if (namedId != null && !columns.containsKey(namedId.name)) {
                columns.put(namedId.name, namedId);
            }
            if (id == null) {
                throw new DbException("the class[" + type + "]'s id field is not defined");
            }
            Class<?> idType = id.field.getType();
            id.autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        SqlInfo createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            sql.append('"').append(id.name).append('"');
            sql.append(id.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + id.sqlType() + " PRIMARY KEY");
            for (ColumnInfo column : columns.values()) {
                sql.append(", \"").append(column.name).append("\" ").append(column.sqlType());
                if (column.field.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
            }
            return new SqlInfo(sql.append(')').toString());
        }

        android.content.ContentValues toValues(Object entity, boolean withId) throws DbException {
            android.content.ContentValues values = new android.content.ContentValues();
            if (withId) {
                put(values, id.name, id.rawValue(entity));
            }
            for (ColumnInfo column : columns.values()) {
                put(values, column.name, column.value(entity));
            }
            return values;
        }

        /** The key is quoted, since column names such as "desc" are SQL keywords. */
        private static void put(android.content.ContentValues values, String column, Object value) {
            String key = quote(column);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof String) {
                values.put(key, (String) value);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Short) {
                values.put(key, (Short) value);
            } else if (value instanceof Byte) {
                values.put(key, (Byte) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, value.toString());
            }
        }

        Object fromCursor(Cursor cursor) throws DbException {
            try {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                id.read(entity, cursor);
                for (ColumnInfo column : columns.values()) {
                    column.read(entity, cursor);
                }
                return entity;
            } catch (DbException e) {
                throw e;
            } catch (Throwable e) {
                throw new DbException(e);
            }
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        boolean autoIncrement;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            String columnName = null;
            Column column = field.getAnnotation(Column.class);
            Id id = field.getAnnotation(Id.class);
            if (id != null && id.column().trim().length() > 0) {
                columnName = id.column();
            } else if (column != null && column.column().trim().length() > 0) {
                columnName = column.column();
            }
            this.name = columnName != null ? columnName : field.getName();
        }

        static boolean isSimple(Class<?> t) {
            return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                    || t == Byte.class || t == Boolean.class || t == Double.class || t == Float.class
                    || t == Character.class || t == byte[].class || Date.class.isAssignableFrom(t);
        }

        String sqlType() {
            Class<?> t = field.getType();
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            } else if (t == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        Object rawValue(Object entity) throws DbException {
            try {
                return SqlValues.toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** The stored value; for an auto id, null while it is unset (0). */
        Object value(Object entity) throws DbException {
            Object value = rawValue(entity);
            if (autoIncrement && value instanceof Number && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }

        void set(Object entity, long value) throws DbException {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void read(Object entity, Cursor cursor) throws DbException {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            Class<?> t = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) == 1);
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    field.set(entity, s.isEmpty() ? (char) 0 : s.charAt(0));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else if (t == java.sql.Date.class) {
                    field.set(entity, new java.sql.Date(cursor.getLong(index)));
                } else if (Date.class.isAssignableFrom(t)) {
                    field.set(entity, new Date(cursor.getLong(index)));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;
        private String dbDir;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.trim().length() > 0) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }

        public String getDbDir() {
            return dbDir;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }
    }
}
