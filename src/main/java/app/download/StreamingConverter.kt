/*
 * Reads the response as text while a separate thread adds up the byte counts passed to onProgress
 * and reports the running sum against the total size of all file parts. detachCall ends that
 * thread with a -1 marker.
 */
package app.download

import app.download2.BaseCallConverter
import app.request.RequestConfig
import app.request.RequestResult
import okhttp3.Call
import okhttp3.Response
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

internal class StreamingConverter(config: RequestConfig) : BaseCallConverter(config, 1) {
  private val progressQueue = LinkedBlockingQueue<Long>()

  init {
    val progressCallback = config.progressCallback
    if (progressCallback != null) {
      // Reports the written bytes until all files are sent; a negative value stops the loop.
      thread {
        // With no file parts the total is 0, so the loop ends before reading anything.
        val total = config.fileParts?.sumOf { it.second.length() } ?: 0L
        var written = 0L
        while (!canceled && written < total) {
          // Blocks until a count or the -1 marker arrives.
          val size = progressQueue.take()
          if (size < 0L) {
            break
          }
          written += size
          progressCallback(written, total)
        }
      }
    }
  }

  override fun parseResponse(response: Response): RequestResult =
    response.buildResult(result = response.body?.string())

  override fun onProgress(progress: Long) {
    progressQueue.offer(progress)
  }

  override fun detachCall(): Call? {
    progressQueue.offer(-1L)
    val current = call
    call = null
    return current
  }
}
