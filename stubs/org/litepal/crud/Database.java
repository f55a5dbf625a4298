/*
 * Stand-in for LitePal (org.litepal), written for this project: the SQLite side of DataSupport.
 * Opens the database that assets/litepal.xml names (dbname, version), creates the tables of its
 * mapped classes, and lazily the table of any other model used. A model's table is its lower-case
 * simple name, with an auto-increment id and one column per non-static, non-transient field of a
 * plain type; a field named id is that id, a field marked @Column(ignore = true) has no column.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Database {

    private static SQLiteOpenHelper helper;
    private static Context openedFor;
    private static final Set<Class<?>> created = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columns = new HashMap<>();
    private static final Map<Class<?>, Field> idFields = new HashMap<>();

    private Database() {
    }

    /** The database of the context given at start, with the table of this model made. */
    static synchronized SQLiteDatabase open(Class<?> type) {
        Context context = LitePalApplication.getContext();
        if (helper == null || openedFor != context) {
            if (helper != null) {
                helper.close();
            }
            helper = createHelper(context);
            openedFor = context;
            created.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            db.execSQL(createTable(type));
        }
        return db;
    }

    private static SQLiteOpenHelper createHelper(Context context) {
        String name = "litepal";
        int version = 1;
        List<String> mapped = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (tag.equals("dbname")) {
                    name = parser.getAttributeValue(null, "value");
                } else if (tag.equals("version")) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (tag.equals("mapping")) {
                    mapped.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        return new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String className : mapped) {
                    try {
                        db.execSQL(createTable(Class.forName(className)));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only creates missing tables and leaves existing ones as they are, while
                // LitePal's upgrade adds and drops columns to match the models, so a field added
                // to a model gets no column here.
                onCreate(db);
            }
        };
    }

    static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table(type))
                .append("\" (id integer primary key autoincrement");
        for (Field field : columns(type)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class
                || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class) {
            return "text";
        }
        // Any other type gives null and its field no column, char and fields of other models
        // included; LitePal stores char as text and maps model fields as associations.
        return type == byte[].class ? "blob" : null;
    }

    /** The model's column fields, its id field aside. */
    private static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = columns.get(type);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = type; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || column != null && column.ignore()) {
                    continue;
                }
                field.setAccessible(true);
                String name = field.getName();
                boolean wholeNumber = field.getType() == long.class || field.getType() == int.class
                        || field.getType() == Long.class || field.getType() == Integer.class;
                if (wholeNumber && (name.equalsIgnoreCase("id") || name.equalsIgnoreCase("_id"))) {
                    idFields.put(type, field);
                } else {
                    fields.add(field);
                }
            }
        }
        columns.put(type, fields);
        return fields;
    }

    private static synchronized Field idField(Class<?> type) {
        columns(type);
        return idFields.get(type);
    }

    static String clause(String[] conditions) {
        boolean none = conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].isEmpty();
        return none ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return clause(conditions) == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static ContentValues values(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else {
                    values.put(name, (byte[]) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        Field idField = idField(model.getClass());
        try {
            if (idField != null) {
                idField.set(model, idField.getType() == int.class || idField.getType() == Integer.class
                        ? (Object) (int) id : (Object) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new model holding the values of the cursor's row. */
    static <T> T read(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, readValue(field.getType(), cursor, index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make a " + type.getName() + " from its row", e);
        }
    }

    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return cursor.getBlob(index);
    }
}
