/* Stand-in for xUtils 2's Selector: an entity type plus a where clause. */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    final Class<?> entityType;
    final WhereBuilder where = new WhereBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Unlike xUtils, whose where() starts a new clause, this stub ANDs onto any clause already
     * built.
     */
    public Selector where(String column, String op, Object value) {
        where.append(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        return where(column, op, value);
    }

    public Selector and(WhereBuilder builder) {
        if (builder.sql.length() > 0) {
            if (where.sql.length() > 0) {
                where.sql.append(" AND ");
            }
            where.sql.append('(').append(builder.sql).append(')');
            where.args.addAll(builder.args);
        }
        return this;
    }
}
