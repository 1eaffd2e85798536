package com.melvenix.android.data.database;

/**
 * One column of a table schema (TableSpec): name, SQLite type and an optional constraint.
 */
public final class Column {

    public enum DataType {
        TEXT, INTEGER, REAL, BLOB
    }

    private final String name;
    private final DataType type;
    private final String constraint;

    public Column(String name, DataType type, String constraint) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
    }

    public String getName() {
        return name;
    }

    /** The column as it stands in CREATE TABLE or ALTER TABLE ADD COLUMN. */
    public String toSql() {
        return constraint == null ? name + " " + type.name() : name + " " + type.name() + " " + constraint;
    }
}
