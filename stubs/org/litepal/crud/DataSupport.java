/*
 * Stand-in for LitePal (org.litepal), written for this project: the base class of the app's models.
 * Each model class is one table (see Database); a saved model knows its row by id.
 * Conditions are a WHERE clause with ? placeholders followed by its arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

public class DataSupport {

    /** The row id once saved, 0 before. */
    long baseObjId;

    /**
     * Stores only this model's own columns; LitePal's save also saves its associated models.
     */
    public boolean save() {
        try {
            store(Database.open(getClass()));
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        new Thread(() -> executor.finish(save())).start();
        return executor;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Database.open(getClass()).delete(Database.table(getClass()), "id = ?",
                new String[] {String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** Inserts this model, or updates its row when it is saved already. */
    void store(SQLiteDatabase db) {
        ContentValues values = Database.values(this);
        String table = Database.table(getClass());
        if (baseObjId > 0) {
            db.update(table, values, "id = ?", new String[] {String.valueOf(baseObjId)});
        } else {
            Database.assignId(this, db.insertOrThrow(table, null, values));
        }
    }

    public static <T> List<T> findAll(Class<T> type, long... ids) {
        if (ids.length == 0) {
            return new ClusterQuery().find(type);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder clause = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = clause.append(')').toString();
        return where(conditions).find(type);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = null;
        try {
            for (T model : models) {
                SQLiteDatabase modelDb = Database.open(model.getClass());
                if (db == null) {
                    db = modelDb;
                    db.beginTransaction();
                }
                model.store(db);
            }
            if (db != null) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        return Database.open(type).delete(Database.table(type), Database.clause(conditions),
                Database.args(conditions));
    }

    /** Sets the given columns in the rows that the conditions select; a nameless column names none. */
    public static int updateAll(Class<?> type, ContentValues values, String... conditions) {
        ContentValues named = new ContentValues(values);
        named.remove("");
        if (named.size() == 0) {
            return 0;
        }
        return Database.open(type).update(Database.table(type), named, Database.clause(conditions),
                Database.args(conditions));
    }
}
