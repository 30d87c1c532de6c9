package app.logger

/** Level of a log line; label is the letter written before the process name. */
enum class LogLevel(val label: String) { DEFAULT("D"), DEBUG("D"), INFO("I"), WARN("W"), ERROR("E") }

/**
 * Both aliases name the same enum; DEFAULT and DEBUG share the label D.
 */
typealias LogLevel2 = LogLevel
typealias LogType = LogLevel
