package app.download2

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
import java.io.FileOutputStream

// Kind 0 streams the response body to config.file (or a file in the cache dir)
// and reports progress via config.progressCallback; other kinds return the body as a string.

class FileDownloadTask(config: RequestConfig, val kind: Int) : BaseCallConverter(config, 0) {

    override fun parseResponse(response: Response): RequestResult {
        return when (kind) {
        0 -> {
        if (!response.isSuccessful) {
            // A non-success status returns code 6 without creating or deleting any file.
            return BaseRequest.buildResult(this, response, null, null)
        }

        val body = response.body
        // This is -1 when there is no body or the length is unknown, and -1 skips the length check
        // below.
        val contentLength: Long = body?.contentLength() ?: -1L

        // Determine output file
        val outFile: File = config.file ?: run {
            val dir = StorageDirs.getCacheDirectory()
            // The URL is hashed together with nanoTime, so repeated downloads of one URL get
            // separate cache files.
            val name = Md5Utils.md5String("${response.request.url}${System.nanoTime()}", false)
            File(dir, name)
        }

        // Ensure parent dirs exist
        outFile.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }

        var outputStream: BufferedOutputStream? = null
        try {
            // Delete existing file
            outFile.delete()

            val inputStream = response.body?.byteStream()
                ?: return BaseRequest.buildResult(this, response, HttpException("cannot find inputStream"), null)

            // append=false truncates, so no bytes from an earlier file remain.
            outputStream = BufferedOutputStream(FileOutputStream(outFile, false))
            val progressCb = config.progressCallback
            var totalRead = 0L
            val buffer = ByteArray(4096)
            var bytesRead: Int
            // read returns -1 only at end of stream, so a 0-byte read keeps looping.
            while (inputStream.read(buffer).also { bytesRead = it } >= 0) {
                outputStream.write(buffer, 0, bytesRead)
                totalRead += bytesRead
                // The callback gets the running total and contentLength, which may be -1.
                progressCb?.invoke(totalRead, contentLength)
            }
            // Errors from flush or close go to the outer handler, which deletes the partial file.
            outputStream.flush()
            outputStream.close()

            // Verify length if known
            if (contentLength >= 0 && totalRead != contentLength) {
                outFile.delete()
                val msg = "File length error, total $contentLength bytes but downloaded $totalRead bytes"
                BaseRequest.buildResult(this, response, HttpException(msg), null)
            } else {
                BaseRequest.buildResult(this, response, null, outFile.absolutePath)
            }
        } catch (e: Exception) {
            // Any failure closes the stream and deletes the partial file.
            outputStream?.closeQuietly()
            outFile.delete()
            BaseRequest.buildResult(this, response, e, null)
        }
        }
        else -> BaseRequest.buildResult(this, response, null, response.body?.string())
        }
    }
}
