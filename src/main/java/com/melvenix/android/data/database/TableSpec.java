/*
 * Collects a table's columns in the order they are added and renders them as a CREATE TABLE
 * statement that always starts with an autoincrement _id key.
 */
package com.melvenix.android.data.database;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schema of one table, keyed by the BaseColumns _id row id, built with addColumn calls.
 */
public class TableSpec implements TableBuilder {

    private final String tableName;
    private final List<Column> columns = new ArrayList<>();

    public TableSpec(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public TableBuilder addColumn(String name, Column.DataType type) {
        columns.add(new Column(name, type, null));
        return this;
    }

    @Override
    public TableBuilder addColumnWithConstraint(String name, Column.DataType type, String constraint) {
        columns.add(new Column(name, type, constraint));
        return this;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public List<Column> getColumns() {
        // A read-only view over the live list: callers see later additions but cannot add or
        // remove columns through it.
        return Collections.unmodifiableList(columns);
    }

    @Override
    public String getCreateSql() {
        // For table T with one TEXT column "name" this builds CREATE TABLE IF NOT EXISTS T (_id
        // INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT). IF NOT EXISTS makes running it against an
        // existing table do nothing.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : columns) {
            sql.append(", ").append(column.toSql());
        }
        return sql.append(")").toString();
    }
}
