/*
 * Serialises work under a name, first within the process through one ReentrantLock shared by every
 * FileLock of that name, then optionally across processes through an exclusive lock on a
 * "<name>.lck" file in the given directory; acquire must be paired with release on the same
 * instance.
 */
package app.lock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock(name: String, file: File?, val shared: Boolean) {

    val lockFile: File?
    val lock: Lock
    var channel: FileChannel? = null


    init {
        this.lockFile = if (file != null) File(file, "$name.lck") else null
        var lock: Lock?
        synchronized(LOCKS) {
            lock = LOCKS[name]
            if (lock == null) {
                lock = ReentrantLock()
                LOCKS[name] = lock
            }
        }
        this.lock = lock!!
    }

    fun acquire(locks: Boolean) {
        this.lock.lock()
        if (locks) {
            try {
                val channel = lockFile
                if (channel != null)
                    channel.parentFile?.mkdirs()
                else
                    throw IOException("No lock directory was provided.")
                val fileChannel = FileOutputStream(channel).channel
                // Blocks until the file lock is granted.
                fileChannel.lock()
                this.channel = fileChannel
            } catch (e: IOException) {
                // On failure only the in-process lock stays held, and release then only unlocks
                // it.
                this.channel = null
            }
        }
    }

    fun release() {
        try {
            val localChannel = this.channel
            if (localChannel != null)
                // Closing the channel also drops its file lock, before the in-process lock is
                // freed.
                localChannel.close()
        } catch (e: IOException) {
        }

        this.lock.unlock()
    }

    companion object {
        val LOCKS = HashMap<String, Lock>()
    }
}
