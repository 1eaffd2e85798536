package com.melvenix.android.data.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A table definition that keeps its columns, with type and constraint, in the order they were
 * added.
 */
public class SimpleTableDefinition implements TableDefinition {
    private final String tableName;
    private final List<String> columns = new ArrayList<>();

    public SimpleTableDefinition(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public TableDefinition addColumn(String name, Column.DataType type) {
        columns.add(name + " " + type.name());
        return this;
    }

    @Override
    public TableDefinition addConstrainedColumn(String name, Column.DataType type, String constraint) {
        columns.add(name + " " + type.name() + " " + constraint);
        return this;
    }
}
