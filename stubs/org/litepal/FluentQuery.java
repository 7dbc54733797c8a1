// Stand-in for LitePal's query object: where(...)/order(...) then find or findFirst.
package org.litepal;

import java.util.List;

/**
 * Unlike LitePal's FluentQuery, this one has no select, limit, offset, findLast or aggregate
 * methods.
 */
public class FluentQuery {
    private String[] conditions;
    private String order;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> c) {
        return LitePal.query(c, conditions, order, null);
    }

    public <T> T findFirst(Class<T> c) {
        List<T> list = LitePal.query(c, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
