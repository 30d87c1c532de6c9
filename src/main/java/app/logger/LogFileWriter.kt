/*
 * Runs its own looper thread that writes log entries to files and keeps each file open for 10
 * seconds after its last write. Message 1 takes a LogEntry and either reclaims the pending
 * FileCloser for that path through takeTask or opens a new append channel. It then writes the
 * entry and re-queues the closer with a delay. Message 2 closes every pending file and quits,
 * while message 3 closes only pending files that hold a FileHandler. handler stays null until
 * onLooperPrepared runs, and while it is null closers are not scheduled.
 */
package app.logger

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.io.FileOutputStream
import java.util.logging.Level
import java.util.logging.LogRecord

class LogFileWriter : HandlerThread(
    "LogFileWriter"
), Handler.Callback {
    var handler: Handler? = null

    val tasks = arrayListOf<FileCloser>()

    /**
     * Removes and returns the pending closer for path and cancels its delayed close so the open
     * file can be reused. Returns null when nothing is pending.
     */
    fun takeTask(path: String): FileCloser? {
        return synchronized(tasks) {
            tasks.find {
                it.path == path
            }?.also {
                it.writer.tasks -= it
                it.writer.handler?.removeCallbacks(it)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // save log to text files
                val logEntry = msg.obj as? LogEntry ?: return false

                val path = logEntry.filePath
                val fileHandler = takeTask(path)?.run {
                    // A closer with no handler and no open channel has already run, so it is
                    // dropped and a new one is opened.
                    if (fileHandler == null && fileChannel?.isOpen != true) {
                        return@run null
                    }

                    // A non-appending entry closes the reclaimed file here, and the branch below
                    // then deletes and recreates it.
                    if (!logEntry.append) {
                        run()
                        return@run null
                    }

                    this
                } ?: run {
                    if (!logEntry.append) {
                        java.io.File(logEntry.filePath).delete()
                    }

                    FileCloser(
                        writer = this,
                        path = logEntry.filePath,
                        fileHandler = null,
                        fileChannel = FileOutputStream(logEntry.filePath, true).channel
                    )
                }

                fileHandler.fileHandler?.publish(
                    LogRecord(Level.INFO, "").apply {
                        parameters[0] = logEntry
                    }
                ) ?: fileHandler.fileChannel?.let { fileChannel ->
                    val contentBuilder = buildString {
                        // The device report and a dashed separator head the file only when it is
                        // empty (position 0) or being rewritten.
                        if (fileChannel.position() == 0L || !logEntry.append) {
                            append(
                                "${
                                    DeviceInfo.buildReport(
                                        XLogger.tracingEnabled,
                                        XLogger.debugEnabled
                                    )
                                }--------------------------------\r\n\r\n"
                            )
                        }

                        append(logEntry.toString())
                    }

                    try {
                        val content = contentBuilder.toString()
                        val buffer = content.toByteArray().let {
                            java.nio.ByteBuffer.wrap(it)
                        }

                        // force(true) flushes data and metadata after every entry. On a write
                        // error the trace is printed and the entry is lost.
                        fileChannel.write(buffer)
                        fileChannel.force(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                logEntry.reset()

                handler?.let {
                    tasks += fileHandler
                    // The file stays open for 10000 ms. Another entry for the same path within
                    // that time takes the closer back and reuses its channel.
                    it.postDelayed(fileHandler, 10000)
                }

                return true
            }
            // Cancels all pending delayed closes and queued messages, then runs each closer
            // directly, so no queued work follows the closing.
            2 -> {
                // flush / shutdown
                handler?.removeCallbacksAndMessages(null)

                // run() removes each task from the list, so iterate over a copy
                for (task in tasks.toList()) {
                    task.run()
                }

                quit()

                return true
            }
            // Only closers holding a FileHandler are removed and run; channel-only files stay open
            // until their delay expires.
            3 -> {
                // flush file cache
                val iterator = tasks.iterator()
                while (iterator.hasNext()) {
                    val task = iterator.next()

                    if (task.fileHandler != null) {
                        iterator.remove()
                        handler?.removeCallbacks(task)

                        task.run()
                    }
                }
            }
        }
        return false
    }

    override fun onLooperPrepared() {
        // Created on the writer's own thread, so every message and delayed close runs there.
        handler = Handler(looper, this)
    }
}
