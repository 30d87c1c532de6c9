/*
 * Closes a log file's handler and channel after first removing itself from the writer's pending
 * tasks. Close errors are ignored and both fields are nulled.
 */
package app.logger

import java.nio.channels.FileChannel
import java.util.logging.FileHandler

class FileCloser(
    val writer: LogFileWriter,
    val path: String,
    var fileHandler: FileHandler?,
    var fileChannel: FileChannel?
) : Runnable {
    override fun run() {
        writer.tasks -= this

        try {
            fileHandler?.close()
        } catch (e: Exception) {
        }
        fileHandler = null

        fileChannel?.runCatching {
            close()
        }
        fileChannel = null
    }
}
