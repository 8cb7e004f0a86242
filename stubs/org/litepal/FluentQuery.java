// Stand-in for LitePal's FluentQuery: a query's where clause and order, then find.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String order;

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, order);
    }
}
