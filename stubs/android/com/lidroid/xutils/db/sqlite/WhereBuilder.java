/*
 * Stand-in for xUtils 2's WhereBuilder: builds a where clause with its values as parameters.
 * Operators: = != > >= < <= like, "in" (array or collection), "between" (two values).
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(column, op, value);
    }

    WhereBuilder append(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        op = op.trim().toLowerCase();
        sql.append('"').append(column).append("\" ");
        // A lone value with "in" becomes a one-item list here, where xUtils throws
        // IllegalArgumentException unless the value is an array or Iterable.
        List<Object> values = values(value);
        if (op.equals("in")) {
            sql.append("IN (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(')');
        } else if (op.equals("between")) {
            sql.append("BETWEEN ? AND ?");
        } else if (value == null && (op.equals("=") || op.equals("!="))) {
            sql.append(op.equals("=") ? "IS NULL" : "IS NOT NULL");
            return this;
        } else {
            sql.append(op).append(" ?");
        }
        for (Object v : values) {
            args.add(arg(v));
        }
        return this;
    }

    private static List<Object> values(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    static String arg(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        return v == null ? null : String.valueOf(v);
    }
}
