/*
 * Swaps a table's contents for the rule and location DAOs. The shared delete statement runs in its
 * own transaction and is released afterwards. Then, unless the list is empty, the non-null rows
 * are inserted in a second transaction.
 */
package app.location.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** Clears a table with its delete statement, then inserts the given rows in a second transaction. */
internal fun replaceRows(db: RoomDatabase, delete: SharedSQLiteStatement, insert: EntityInsertionAdapter<Any>, list: List<*>) {
    db.assertNotSuspendingTransaction()
    val statement = delete.acquire()
    try {
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    } finally {
        delete.release(statement)
    }
    if (list.isNotEmpty()) {
        db.beginTransaction()
        try {
            // Null entries are dropped here, so a list holding only nulls still opens and commits
            // an empty transaction.
            insert.insert(list.filterNotNull())
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
