package app.cache

import app.location.db.SmartLocationRepository
import java.io.File
import java.io.Serializable

/** What a file cache's user is told: errors by type, the file for a key, progress, the result and a cancel. */
interface FileCacheHandler {
    fun logError(type: Int, content: Serializable)
    /**
     * May return null, so callers must handle a key with no file.
     */
    fun getFileForKey(key: CacheKey): File?
    fun onProgress(number: Int)
    fun onResult(key: CacheKey, result: SmartLocationRepository)
    fun onCancel()
}
