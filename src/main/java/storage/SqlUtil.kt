/*
 * createTable, select and transaction act on a SQLiteDatabase the caller passes in, building their
 * SQL from the names given. toContentValues turns pairs into values for an insert or update.
 * transaction commits only when its block returns normally.
 */
package storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.db.ColumnType
import java.util.regex.Pattern

/** Small helpers over Android's SQLite: table creation, content values, selects and transactions. */
object SqlUtil {
    /** A named argument `{name}` in a where clause; group 1 is the character before it. */
    val argPattern: Pattern = Pattern.compile("([^\\\\])\\{([^{}]+)\\}")

    fun createTable(db: SQLiteDatabase, name: String, vararg columns: Pair<String, ColumnType>) {
        // A type whose name is null adds only its typeName, as in "id <typeName>". Otherwise the
        // name follows the type, as in "id <typeName> <name>".
        val defs = columns.joinToString(", ") { (label, type) ->
            if (type.name != null) "$label ${type.typeName} ${type.name}" else "$label ${type.typeName}"
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS `$name`($defs)")
    }

    /**
     * A null value becomes SQL NULL. A repeated key keeps its last value, since ContentValues is
     * keyed by name. Any other value type throws IllegalArgumentException.
     */
    fun toContentValues(vararg pairs: Pair<String, Any?>): ContentValues {
        val values = ContentValues()
        for ((key, value) in pairs) {
            when (value) {
                null -> values.putNull(key)
                is Boolean -> values.put(key, value)
                is Byte -> values.put(key, value)
                is ByteArray -> values.put(key, value)
                is Double -> values.put(key, value)
                is Float -> values.put(key, value)
                is Int -> values.put(key, value)
                is Long -> values.put(key, value)
                is Short -> values.put(key, value)
                is String -> values.put(key, value)
                else -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
            }
        }
        return values
    }

    fun select(db: SQLiteDatabase, table: String): SelectQuery = SelectQuery(db, table)

    /**
     * setTransactionSuccessful runs only when the block returns, so a thrown exception makes
     * endTransaction roll back and then propagates to the caller.
     */
    fun <T> transaction(db: SQLiteDatabase, block: SQLiteDatabase.() -> T): T {
        db.beginTransaction()
        try {
            val result = db.block()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /** `SELECT * FROM table`; execEx runs its block over the cursor and closes it. */
    class SelectQuery(private val db: SQLiteDatabase, private val table: String) {
        /**
         * Reads every column of every row. use closes the cursor even when the block throws. The
         * block starts before the first row, so it must move the cursor itself.
         */
        fun <T> execEx(block: Row.() -> T): T = db.query(table, null, null, null, null, null, null).use { Row(it).block() }
    }

    /** Reads the cursor's current row by column name. */
    class Row(val cursor: Cursor) {
        /**
         * An unknown column name throws IllegalArgumentException from getColumnIndexOrThrow.
         */
        fun getLong(column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))
        fun getString(column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))
    }
}
