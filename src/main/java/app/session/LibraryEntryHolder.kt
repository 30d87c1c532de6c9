package app.session

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * A native library found inside an APK (AppUtils.findNativeLibraryEntry): the APK's [zipFile], left open for
 * the finder's caller to read and close, and the library's [zipEntry] in it.
 */
class LibraryEntryHolder(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") restarted: Boolean) {
    /**
     * Both stay null until the finder fills them; closing zipFile is the caller's job.
     */
    var zipFile: ZipFile? = null
    var zipEntry: ZipEntry? = null
}
