// Stand-in for LitePal (org.litepal), which the package registry does not serve: stores model classes in android.database.sqlite by reflection.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    /**
     * The file name is fixed here, while LitePal takes the database name from the dbname entry in
     * litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        if (context != ctx.getApplicationContext()) {
            database = null;
            createdTables.clear();
        }
        context = ctx.getApplicationContext();
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String selection = null;
        String[] args = null;
        if (ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            selection = in.append(")").toString();
        }
        List<Field> fields = columnsOf(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor c = tableOf(modelClass).query(quote(modelClass.getSimpleName()), null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0 && !c.isNull(index)) {
                        f.set(model, read(c, index, f.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** Opens the database and creates the table of the model class on first use. */
    public static synchronized SQLiteDatabase tableOf(Class<?> modelClass) {
        if (database == null) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        // Tables are made lazily, the first time a model class is used, with "create table if not
        // exists". A table that already exists keeps its columns, so a field added to a model
        // later gets no column here. LitePal instead builds tables from the mapping list in
        // litepal.xml and adds new columns when the version there goes up.
        if (createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists ")
                    .append(quote(modelClass.getSimpleName()))
                    .append(" (id integer primary key autoincrement");
            for (Field f : columnsOf(modelClass)) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static ContentValues valuesOf(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnsOf(model.getClass())) {
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "text";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "real";
        return "integer";
    }

    private static Object read(Cursor c, int index, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return c.getInt(index) != 0;
        if (type == int.class || type == Integer.class) return c.getInt(index);
        if (type == long.class || type == Long.class) return c.getLong(index);
        if (type == double.class || type == Double.class) return c.getDouble(index);
        if (type == float.class || type == Float.class) return c.getFloat(index);
        return c.getString(index);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
