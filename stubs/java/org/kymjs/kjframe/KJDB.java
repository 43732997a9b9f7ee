// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.kymjs.kjframe.database.annotate.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite store of beans. Each bean class has its own table, created on first use and named after
 * the class (dots as underscores), with a column per non-static, non-transient field named after
 * the field. The key is the field marked Id (or, failing that, the field named id), an INTEGER
 * PRIMARY KEY AUTOINCREMENT column that SQLite fills when the bean's value is 0 or null.
 * The where and orderBy strings are SQL, used as given.
 */
public class KJDB {

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    protected KJDB(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /** Inserts the bean as a new row. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field idField = idField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : fields(clazz)) {
            Object value = get(field, entity);
            if (field.equals(idField) && (value == null || isZero(value))) {
                continue;
            }
            put(values, field.getName(), value);
        }
        db.insert(tableName(clazz), null, values);
    }

    /** Writes every non-null field but the key to the rows that match where. */
    public void update(Object entity, String where) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field idField = idField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : fields(clazz)) {
            Object value = get(field, entity);
            if (field.equals(idField) || value == null) {
                continue;
            }
            put(values, field.getName(), value);
        }
        if (values.size() > 0) {
            db.update(tableName(clazz), values, where, null);
        }
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        checkTable(clazz);
        db.delete(tableName(clazz), where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, null);
    }

    /** The matching beans, in orderBy order when given; an empty list when none match. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        checkTable(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(clazz));
        if (where != null && where.trim().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        List<Field> fields = fields(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql.toString(), null);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, entity);
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        synchronized (tables) {
            if (tables.contains(clazz)) {
                return;
            }
            // A class with neither an Id field nor a field named id still gets a table here, with
            // no key column and no error; KJDB throws an exception for such a class.
            Field idField = idField(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(clazz)).append(" (");
            boolean first = true;
            for (Field field : fields(clazz)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(field.getName()).append(' ');
                // The key is INTEGER PRIMARY KEY AUTOINCREMENT whatever its type; KJDB does that
                // only for numeric keys and makes other keys TEXT PRIMARY KEY.
                if (field.equals(idField)) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    sql.append(sqlType(field.getType()));
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            tables.add(clazz);
        }
    }

    /**
     * Any Table annotation is ignored here, while in KJDB it sets the table's name.
     */
    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /** The stored fields of the class and its superclasses. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only the transient modifier excludes a field here; KJDB instead skips fields
                // marked with its Transient annotation.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            // The fallback key here is only a field named id; KJDB tries a field named _id first,
            // then id.
            if (named == null && field.getName().equals("id")) {
                named = field;
            }
        }
        return named;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static boolean isZero(Object value) {
        return value instanceof Number && ((Number) value).longValue() == 0;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else {
            // A Date field is stored as its toString() text and read() never restores it, whereas
            // KJDB stores and restores Date fields as date-time text.
            values.put(column, value.toString());
        }
    }

    /** Sets the field from the cursor's column; a type it cannot rebuild stays unset. */
    private static void read(Cursor cursor, int index, Field field, Object entity) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
