/*
 * Opens a SQLCipher database through DatabaseUtil, creates an info table and two log tables with
 * identical columns, logger and logger_temp, and starts FlushLambda as soon as an instance is
 * built. Callers reach the database through withDatabase, which gets it under a lock on this
 * object and then posts closeTask to the main looper one second after each call.
 */
package app.logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import net.sqlcipher.database.SQLiteDatabase

open class LogConfig2(
    context: Context,
    path: String,
    password: String?,
    val version: Int,
) : DatabaseUtil(context, path, password),
    CoroutineScope {
    val scope: CoroutineScope = MainScope()
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `info`(id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT);")
        db.execSQL(
            String.format(
                "CREATE TABLE IF NOT EXISTS `%s`(id INTEGER PRIMARY KEY AUTOINCREMENT, level CHAR(1), time CHAR(32), pid INTEGER, tid INTEGER, tag CHAR(64), message TEXT, version INTEGER, app_locale CHAR(16), process_name CHAR(128), ext TEXT,timestamp INTEGER);",
                "logger",
            ),
        )
        db.execSQL(
            String.format(
                "CREATE TABLE IF NOT EXISTS `%s`(id INTEGER PRIMARY KEY AUTOINCREMENT, level CHAR(1), time CHAR(32), pid INTEGER, tid INTEGER, tag CHAR(64), message TEXT, version INTEGER, app_locale CHAR(16), process_name CHAR(128), ext TEXT,timestamp INTEGER);",
                "logger_temp",
            ),
        )
    }

    init {
        // Runs in the MainScope job but is dispatched to IO, so it starts during construction with
        // a null second argument.
        launch(Dispatchers.IO, block = FlushLambda(this, null))
    }

    val closeTask = CloseTask(this)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // The pending close task is held back while the database is in use and posted again one second later.
    fun <T> withDatabase(run: (SQLiteDatabase) -> T): T =
        try {
            handler.removeCallbacks(closeTask)
            // The lock covers only getDatabase; run executes outside it, so concurrent callers are
            // not serialized.
            val database = synchronized(this) { getDatabase() }
            run(database)
        } finally {
            // Sits in finally so a throwing run still reschedules the close, and each finished
            // call restarts the one-second delay.
            handler.postDelayed(closeTask, 1000)
        }

    companion object {
        const val VERSION = 0

        @JvmStatic
        fun truncate(maxLength: Int, text: String): String = if (text.length <= maxLength) text else text.substring(0, maxLength)
    }
}
