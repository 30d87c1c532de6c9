/*
 * Opens an SQLCipher database at a path with an optional password on first use, caches the open
 * handle, and rebuilds the schema through the subclass's onCreate when the stored version is
 * older. The initializing flag guards against recursive opens and against closing mid-open.
 * Companion extensions insert typed (column, value) pairs, drop tables, and delete rows whose
 * {key} placeholders are filled from named arguments as SQL literals.
 */
package app.logger

import android.content.ContentValues
import android.content.Context
import android.system.Os
import net.sqlcipher.database.SQLiteDatabase
import java.io.File
import java.util.regex.Pattern

abstract class DatabaseUtil(val context: Context, val path: String, val password: String?)
{
	init
	{
		// An empty path is rejected up front, and the native SQLCipher libraries are loaded before
		// any open.
		if (path.isEmpty()) {
			throw IllegalArgumentException("db path cannot empty")
		}
		SQLiteDatabase.loadLibs(context)
	}

	var initializing = false
	private var database: SQLiteDatabase? = null

	@Synchronized
	fun close()
	{
		// Refuses to close while getDatabase is still opening.
		if (initializing) {
			throw IllegalStateException("Closed during initialization")
		}
		database?.apply {
			if (isOpen) {
				close()
				database = null
			}
		}
	}

	fun getDatabase(): SQLiteDatabase
	{
		val localPath = path

		// A cached handle is reused only while it is open; a closed one is dropped and reopened
		// below.
		database?.let {
			if (it.isOpen) {
				return it
			} else {
				database = null
			}
		}

		if (initializing) {
			throw IllegalStateException("getDatabase called recursively")
		}

		val db: SQLiteDatabase
		try {
			initializing = true
			File(localPath).parentFile?.mkdirs()
			db = SQLiteDatabase.openDatabase(localPath, password, null, SQLiteDatabase.CREATE_IF_NECESSARY)
			// Octal 774 gives owner and group read, write and execute, and others read only.
			Os.chmod(localPath, Integer.parseInt("774", 8))

			// Create or upgrade the schema when the stored version differs; a newer stored version is left as is.
			val current = db.version
			val version = DATABASE_VERSION
			if (current != version) {
				db.beginTransaction()
				try {
					// Version 0 means a fresh file; an older version drops the three known tables
					// before recreating them, so their stored rows are lost.
					if (current == 0) {
						onCreate(db)
					} else if (current < version) {
						db.dropTable("info")
						db.dropTable("logger")
						db.dropTable("logger_temp")
						onCreate(db)
					}
					db.version = version
					db.setTransactionSuccessful()
				} finally {
					db.endTransaction()
				}
			}
			database = db
		} finally {
			// Reset even when opening fails, so a later call can retry.
			initializing = false
		}
		return db
	}

	abstract fun onCreate(db: SQLiteDatabase)

	companion object
	{
		private const val DATABASE_VERSION = 1

		fun SQLiteDatabase.insertRow(tableName: String, vararg values: Pair<String, Any?>): Long
		{
			val p = ContentValues().fillWithType(*values)
			return insertOrThrow(tableName, null, p)
		}

		/** Inserts one row of (column, value) pairs into [tableName]; the new row id. */
		fun insert(db: SQLiteDatabase, tableName: String, vararg values: Pair<String?, Any?>): Long =
			db.insertRow(tableName, *values.map { it.first!! to it.second }.toTypedArray())

		/** Empties [tableName] (the `SQLiteDatabase.createTable` of LogDatabase.kt). */
		fun createTable(db: SQLiteDatabase, tableName: String) = db.deleteAllRows(tableName)

		/** Inserts one row of (column, value) pairs into [tableName]; the new row id. */
		fun insertValues(db: SQLiteDatabase, tableName: String, vararg values: Pair<String, Any?>): Long =
			db.insertRow(tableName, *values)

		fun SQLiteDatabase.dropTable(tableName: String)
		{
			execSQL("DROP TABLE IF EXISTS `${tableName.replace("`", "``")}`;")
		}

		private fun ContentValues.fillWithType(vararg values: Pair<String, Any?>): ContentValues
		{
			for ((key, value) in values) {
				when (value) {
					null       -> putNull  (key)
					is Byte    -> put      (key, value)
					is Short   -> put      (key, value)
					is Int     -> put      (key, value)
					is Long    -> put      (key, value)
					is Float   -> put      (key, value)
					is Double  -> put      (key, value)
					is Boolean -> put      (key, value)
					is String  -> put      (key, value)
					is ByteArray -> put      (key, value)
					else       -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
				}
			}
			return this
		}

		// Group 1 is the single character before {key}, which must not be a backslash, and it is
		// kept on replacement, so a placeholder needs one preceding character to match.
		val PLACEHOLDER_PATTERN: Pattern = Pattern.compile("([^\\\\])\\{([^{}]+)\\}")
		fun SQLiteDatabase.deleteRows(tableName: String, whereClause: String, vararg args: Pair<String, Any?>): Int
		{
			val whereArgs = mapOf<String, Any?>(*args)
			val matcher = PLACEHOLDER_PATTERN.matcher(whereClause)
			val resultBuilder = StringBuffer(whereClause.length)
			while (matcher.find()) {
				val argKey = matcher.group(2)
				// A missing key and a null value both throw, since the lookup can't tell them
				// apart.
				val argValue = whereArgs[argKey] ?: throw IllegalStateException("Can't find a value for key $argKey")
				// For example, "level > {min}" with min=3 gives "level > 3", and the String O'Neil
				// becomes 'O''Neil'.
				val valueStr = when (argValue) {
					is Int, is Long, is Byte, is Short -> "" + argValue
					is Boolean -> if (argValue) "1" else "0"
					is Float, is Double -> "" + argValue
					else -> "'" + (argValue.toString().replace("'", "''")) + "'"
				}
				matcher.appendReplacement(resultBuilder, matcher.group(1) + valueStr)
			}
			matcher.appendTail(resultBuilder)
			// Values are already inlined into the clause, so no bound arguments are passed.
			return delete(tableName, resultBuilder.toString(), null)
		}

		fun SQLiteDatabase.deleteAllRows(tableName: String, vararg args: Pair<String, Any?>)
		{
			// With an empty where clause, delete removes every row.
			deleteRows(tableName, "", * args)
		}
	}
}
