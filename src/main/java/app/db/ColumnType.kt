package app.db

/** A column's SQL type with its constraints (name), e.g. INTEGER with "PRIMARY KEY AUTOINCREMENT". */
class ColumnType(val typeName: String, val name: String? = null) {
    /**
     * Only the constraint's typeName is used. For example, INTEGER plus "PRIMARY KEY" and then
     * "AUTOINCREMENT" gives the name "PRIMARY KEY AUTOINCREMENT".
     */
    fun addConstraint(constraint: ColumnType): ColumnType =
        ColumnType(typeName, if (name == null) constraint.typeName else "$name ${constraint.typeName}")
}
