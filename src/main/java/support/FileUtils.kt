package support

import java.io.File

/**
 * Reading stops at the first non-null answer, and useLines closes the file either way.
 */
object FileUtils {
    /** Feeds [file]'s lines to [transform] and gives back its first non-null answer, or null. */
    fun <T> readFile(file: File, transform: (String) -> T?): T? =
        file.bufferedReader().useLines { lines -> lines.firstNotNullOfOrNull(transform) }
}
