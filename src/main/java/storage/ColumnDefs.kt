package storage

import app.db.ColumnType

/** The column types and constraints the analytics tables are declared with. */
object ColumnDefs {
    val integerType = ColumnType("INTEGER")
    val textType = ColumnType("TEXT")
    /**
     * Constraints are ColumnTypes too, declared next to the types.
     */
    val primaryKeyColumn = ColumnType("PRIMARY KEY")
    val autoIncrementColumn = ColumnType("AUTOINCREMENT")
}
