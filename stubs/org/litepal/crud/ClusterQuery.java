/*
 * Stand-in for LitePal (org.litepal), written for this project: a query over one model's table,
 * with a WHERE clause and its arguments and an ORDER BY; an empty clause or order leaves it out.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String order;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        try (Cursor cursor = Database.open(type).query(Database.table(type), null,
                Database.clause(conditions), Database.args(conditions), null, null,
                order == null || order.isEmpty() ? null : order)) {
            while (cursor.moveToNext()) {
                found.add(Database.read(type, cursor));
            }
        }
        return found;
    }
}
