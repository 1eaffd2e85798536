package com.melvenix.android.data.database;

import java.util.List;

/**
 * A table schema being put together column by column (TableSpec).
 */
public interface TableBuilder {

    TableBuilder addColumn(String name, Column.DataType type);

    TableBuilder addColumnWithConstraint(String name, Column.DataType type, String constraint);

    String getTableName();

    List<Column> getColumns();

    /** CREATE TABLE IF NOT EXISTS with the BaseColumns _id key and every column added. */
    String getCreateSql();
}
