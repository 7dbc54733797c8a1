// Stand-in for LitePal's model base class: save() inserts and writes the new id back, update(id) rewrites that row.
package org.litepal.crud;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class LitePalSupport {

    public boolean save() {
        List<Field> fields = fields();
        String names = fields.stream().map(Field::getName).collect(Collectors.joining(","));
        String marks = fields.stream().map(f -> "?").collect(Collectors.joining(","));
        try (SQLiteStatement st = bind("INSERT INTO " + LitePal.table(getClass()) + " (" + names + ") VALUES (" + marks + ")", fields)) {
            // Every call inserts a new row, whereas LitePal's save() updates the row of an object
            // already saved.
            long id = st.executeInsert();
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setLong(this, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public int update(long id) {
        List<Field> fields = fields();
        // Every field is written, defaults included, whereas LitePal's update skips fields left at
        // default values such as 0, false or null.
        String sets = fields.stream().map(f -> f.getName() + "=?").collect(Collectors.joining(","));
        try (SQLiteStatement st = bind("UPDATE " + LitePal.table(getClass()) + " SET " + sets + " WHERE id=?", fields, id)) {
            return st.executeUpdateDelete();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private List<Field> fields() {
        List<Field> fields = LitePal.columns(getClass());
        fields.removeIf(f -> f.getName().equals("id"));
        return fields;
    }

    private SQLiteStatement bind(String sql, List<Field> fields, Object... extra) throws IllegalAccessException {
        SQLiteStatement st = LitePal.getDatabase().compileStatement(sql);
        int i = 1;
        for (Field f : fields) DatabaseUtils.bindObjectToProgram(st, i++, f.get(this));
        for (Object o : extra) DatabaseUtils.bindObjectToProgram(st, i++, o);
        return st;
    }
}
