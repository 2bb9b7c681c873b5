// Stand-in for LitePal's model base class (org.litepal.crud), which the package registry does not serve: one row per object in the table named after its class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.Arrays;

public class LitePalSupport {

    /**
     * conditions[0] is a where clause with ? placeholders and the rest are its arguments. Rows that
     * match are updated; when none matches, or no condition is given, the object is inserted.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = LitePal.tableOf(getClass());
        String table = "\"" + getClass().getSimpleName() + "\"";
        ContentValues values = LitePal.valuesOf(this);
        if (conditions.length > 0 && conditions[0] != null) {
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            if (db.update(table, values, conditions[0], args) > 0) {
                return true;
            }
        }
        return db.insert(table, null, values) != -1;
    }
}
