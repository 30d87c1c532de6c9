/*
 * Wraps raw SQL text as a SupportSQLiteQuery that has no bound arguments, so argCount is zero and
 * bindTo binds nothing.
 */
package db

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class SqlQuery : SupportSQLiteQuery {
    @JvmField
    var query: String?

    constructor(query: String) {
        this.query = query
    }

    constructor() {
        query = null
    }

    /**
     * Reading sql on an instance built with the no-argument constructor throws unless query has
     * been assigned first.
     */
    override val sql: String
        get() = query!!

    override val argCount: Int
        get() = 0

    override fun bindTo(statement: SupportSQLiteProgram) {
    }
}
