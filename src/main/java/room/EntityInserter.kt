package room

import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

abstract class EntityInserter(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * Inserts the provided entities.
     *
     * @param entities An Iterable of entities to insert
     */
    fun insertAll(entities: Iterable<Any>) {
        // One statement is shared by every entity. If bind or insert throws, earlier rows stay
        // inserted, and the statement is still released.
        val stmt = acquire()
        try {
            for (entity in entities) {
                bind(stmt, entity)
                stmt.executeInsert()
            }
        } finally {
            release(stmt)
        }
    }

    /**
     * Inserts the provided entity.
     *
     * @param entity The entity to insert
     */
    fun insert(entity: Any?) {
        val stmt = acquire()
        try {
            bind(stmt, entity)
            stmt.executeInsert()
        } finally {
            release(stmt)
        }
    }

    /**
     * Binds the values of the given entity to the insert statement.
     */
    abstract fun bind(statement: SupportSQLiteStatement, value: Any?)
}
