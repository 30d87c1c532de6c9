package service

import app.logger.LogDatabase

/** Owner of a log database that LogSink reads and clears. */
interface LoggerService {
    /**
     * LogSink reaches the log only through this property.
     */
    val logDatabase: LogDatabase
}
