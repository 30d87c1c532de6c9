package app.logger

/** XLogger builds and writes its records under these names; the writer thread reads them as LogEntry. */
typealias LogRecord = LogEntry

/**
 * timestamp reads and writes the entry's time field.
 */
var LogEntry.timestamp: Long
    get() = time
    set(value) { time = value }

var LogEntry.path: String
    get() = filePath
    set(value) { filePath = value }

/**
 * levelLabel is the entry's append flag, a Boolean.
 */
var LogEntry.levelLabel: Boolean
    get() = append
    set(value) { append = value }
