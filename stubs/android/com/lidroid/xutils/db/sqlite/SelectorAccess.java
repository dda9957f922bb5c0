/* Part of the xUtils 2 stand-in: lets DbUtils read a Selector's type and where clause. */
package com.lidroid.xutils.db.sqlite;

public final class SelectorAccess {
    public static Class<?> type(Selector s) {
        return s.entityType;
    }

    public static String where(Selector s) {
        return s.where.sql.toString();
    }

    public static String[] args(Selector s) {
        return s.where.args.toArray(new String[0]);
    }
}
