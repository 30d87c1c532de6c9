/*
 * Builds the request for kind: 0 and 1 give file download tasks (0 writes the body to a file, 1
 * returns it as a string), 3 a streaming converter, and 2, 4 and any other kind a
 * FileDownloadConverter with modes 0, 1 and 2.
 */
package app.download2

import app.builder.RequestBuilder2
import app.download.FileDownloadConverter
import app.download.StreamingConverter
import app.http.ClientHolder

class DownloadBuilder(val kind: Int, url: String, method: String) : RequestBuilder2(url, method) {
    override fun build(): ClientHolder = when (kind) {
        0 -> FileDownloadTask(config, 0)
        1 -> FileDownloadTask(config, 1)
        2 -> FileDownloadConverter(config, 0)
        3 -> StreamingConverter(config)
        4 -> FileDownloadConverter(config, 1)
        else -> FileDownloadConverter(config, 2)
    }
}
