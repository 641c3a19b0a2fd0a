/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (the library is not served): a
 * query of one bean class, with its conditions kept apart from their values so that DbUtils binds
 * them as parameters.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** SELECT of a bean class: where/or conditions and an order. */
public final class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return append(" AND ", column, op, value);
    }

    public Selector or(String column, String op, Object value) {
        return append(" OR ", column, op, value);
    }

    public Selector orderBy(String column) {
        orderBy = column;
        return this;
    }

    private Selector append(String joiner, String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(joiner);
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE and ORDER BY part for table, with a ? for each value. */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY \"").append(orderBy).append('"');
        }
        return sql.toString();
    }

    /** The values of the conditions, in order. */
    public List<Object> getArgs() {
        return args;
    }
}
