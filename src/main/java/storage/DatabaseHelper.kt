package storage

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.syretor.android.framework.ContextProvider

/** An open helper on the application's context; the analytics queue keeps its tables in [name]. */
abstract class DatabaseHelper(name: String = "analytics.db", version: Int = 1) :
    SQLiteOpenHelper(ContextProvider.mContext, name, null, version) {

    /** Runs [block] in one transaction of the writable database and gives back its result. */
    fun <T> transaction(block: SQLiteDatabase.() -> T): T = SqlUtil.transaction(writableDatabase, block)

    /**
     * This is another name for transaction. Both open writableDatabase, so the first call may
     * create or upgrade the file.
     */
    fun <T> runInTransaction(block: SQLiteDatabase.() -> T): T = transaction(block)
}
