package com.melvenix.android.data.database;

/**
 * The columns of a table, named and typed, with their constraints.
 */
public interface TableDefinition {
    TableDefinition addColumn(String name, Column.DataType type);

    TableDefinition addConstrainedColumn(String name, Column.DataType type, String constraint);
}
