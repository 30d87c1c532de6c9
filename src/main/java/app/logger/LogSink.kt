/*
 * Delegates clearing and existence checks for one named table to the holder's log database.
 */
package app.logger

import service.LoggerService

class LogSink(val holder: LoggerService, val tableName: String)
{
	fun clear()
	{
		val db = holder.logDatabase
		db.clear(tableName)
	}

	fun tableExists(): Boolean
	{
		val db = holder.logDatabase
		return db.hasTable(tableName)
	}
}
