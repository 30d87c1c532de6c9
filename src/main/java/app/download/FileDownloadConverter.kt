/*
 * Turns a response into a RequestResult, either by reading the body as text or by streaming it
 * into a file while reporting progress and checking the received length. Failures are returned
 * inside the result rather than thrown, and a failed or short download deletes the file.
 */
package app.download

import app.download2.BaseCallConverter
import app.http.HttpException
import app.request.BaseRequest
import app.request.RequestConfig
import app.request.RequestResult
import app.util2.Md5Utils
import app.util2.StorageDirs
import okhttp3.Response
import okhttp3.internal.closeQuietly
import java.io.BufferedOutputStream
import java.io.File

// kind 0 saves the body to a file; any other kind returns it as a string, as StringConverter does.
internal class FileDownloadConverter(config: RequestConfig, val kind: Int) : BaseCallConverter(config, 1) {
  override fun parseResponse(response: Response): RequestResult = if (kind != 0) {
    response.buildResult(result = response.body?.string())
  } else if (!response.isSuccessful) {
    response.buildResult()
  } else {
    // This is -1 when the body or its length is unknown, which turns off the length check below
    // and is passed as the total to the progress callback.
    val length = response.body?.contentLength() ?: -1L
    // Without a configured file, the MD5 of the URL plus the current nanoTime names a cache file,
    // so repeated downloads of one URL do not share a name.
    val file = config.file ?: File(
      StorageDirs.getCacheDirectory(),
      Md5Utils.md5String("${response.request.url}${System.nanoTime()}", false)
    )
    file.parentFile?.let {
      if (!it.exists()) {
        it.mkdirs()
      }
    }
    var bufferedOutputStream: BufferedOutputStream? = null
    try {
      file.delete()
      val inputStream = response.body?.byteStream()
      if (inputStream != null) {
        val output = file.outputStream()
            .buffered()
        bufferedOutputStream = output
        val progressCallback = config.progressCallback ?: { _: Long, _: Long -> }
        var downloaded = 0L
        val buffer = ByteArray(4096)
        while (true) {
          val len = inputStream.read(buffer)
          if (len < 0) {
            break
          }
          output.write(buffer, 0, len)
          downloaded += len
          progressCallback(downloaded, length)
        }
        output.flush()
        output.close()
        // For example, a declared 1000 bytes with 900 received deletes the file and returns an
        // error, while a matching count returns the absolute path.
        if (length >= 0L && downloaded != length) {
          file.delete()
          response.buildResult(exception = HttpException("File length error, total $length bytes but downloaded $downloaded bytes"))
        } else {
          response.buildResult(result = file.absolutePath)
        }
      } else {
        response.buildResult(exception = HttpException("cannot find inputStream"))
      }
    } catch (e: Exception) {
      bufferedOutputStream?.closeQuietly()
      file.delete()
      response.buildResult(exception = e)
    }
  }
}

/** Returns the response body as a string. */
internal class StringConverter(config: RequestConfig) : BaseCallConverter(config, 1) {
  override fun parseResponse(response: Response): RequestResult =
    response.buildResult(result = response.body?.string())
}
