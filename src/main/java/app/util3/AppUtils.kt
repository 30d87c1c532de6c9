/*
 * Provides mostly no-op cache callbacks and direct bitmap allocation, plus static helpers for
 * native libraries and web pages. findNativeLibraryEntry and listSupportedAbis both open the base
 * APK and any split APKs from getApkPaths as zip files and look for entries under
 * lib/<abi>/<fileName>. The first returns the first matching entry with its zip left open, and the
 * second collects every ABI that ships the file. setupWebView loads a page with JavaScript and DOM
 * storage enabled.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import app.bitmap.BitmapFactoryAdapter
import app.bitmap.BitmapRecycler
import app.cache.CacheKey
import app.cache.FileCacheHandler
import com.getkeepsafe.relinker.ReLinkerInstance
import app.location.db.SmartLocationRepository
import app.session.LibraryEntryHolder
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.regex.Pattern
import java.util.zip.ZipFile

@Suppress("unused")
class AppUtils : FileCacheHandler, BitmapFactoryAdapter, BitmapRecycler {

    /**
     * Only types 6, 7 and 8 are looked at, and for them content must be a Throwable or the cast
     * throws ClassCastException; all other types are ignored.
     */
    override fun logError(type: Int, content: Serializable) {
        if (type == 6 || type == 7 || type == 8) {
            val throwable = content as Throwable
        }
    }

    override fun getFileForKey(key: CacheKey): File? = null
    override fun onProgress(number: Int) {}

    override fun onResult(key: CacheKey, result: SmartLocationRepository) {}

    override fun onCancel() {}

    /**
     * Always allocates a new bitmap, the same as allocateBitmap; nothing is pooled or reused.
     */
    override fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    /**
     * Frees the pixels at once, so the bitmap must not be drawn or read after this call.
     */
    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /** Loads the payment page [pageUrlString] into [dvWebView] for this activity (see [Companion.setupWebView]). */
    fun Activity.setupWebView(dvWebView: WebView, pageUrlString: String?) = AppUtils.setupWebView(this, dvWebView, pageUrlString)

    companion object {
        // Null is a no-op and only IOException is swallowed; other exceptions from close still
        // propagate.
        fun closeQuietly(obj: Closeable?) {
            if (obj != null) {
                try {
                    obj.close()
                } catch (ignored: IOException) {
                }
            }
        }

        // Returns a holder whose zipFile stays open for the caller to close, or null if no APK
        // holds the file. The order of abiList sets the priority.
        fun findNativeLibraryEntry(
            context: Context,
            abiList: Array<String>,
            fileName: String,
            logger: ReLinkerInstance,
        ): LibraryEntryHolder? {
            val apkPaths = getApkPaths(context)
            val pathCount = apkPaths.size
            var iterationCount0 = 0
            while( iterationCount0 < pathCount ) {
                var zipFile: ZipFile? = null
                val apkPath = apkPaths[iterationCount0]
                var iterationCount = 0
                // Opening each APK is tried up to five times; if all attempts fail, the APK is
                // skipped.
                while (iterationCount < 5) {
                    try {
                        zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                        break
                    } catch (e: IOException) {
                        // Retry.
                    }
                    ++iterationCount
                }
                if (zipFile != null) {
                    iterationCount = 0
                    // The ABI scan runs up to five passes over the same open zip before giving up
                    // on this APK.
                    while (iterationCount < 5) {
                        var iterationCount2 = 0
                        while( iterationCount2 < abiList.size ) {
                            // With abiList [arm64-v8a, armeabi-v7a] and fileName libfoo.so, the
                            // first entry tried is lib/arm64-v8a/libfoo.so on a '/' separator.
                            val pathBuilder = "lib" + File.separatorChar + abiList[iterationCount2] + File.separatorChar + fileName
                            logger.log(
                                "Looking for %s in APK %s...",
                                pathBuilder,
                                apkPath
                            )
                            val apkEntry = zipFile.getEntry(pathBuilder)
                            if (apkEntry != null) {
                                val iStat = LibraryEntryHolder(18, false)
                                iStat.zipFile = zipFile
                                iStat.zipEntry = apkEntry
                                return iStat
                            }
                            iterationCount2++
                        }
                        // Retry.
                        iterationCount++
                    }
                    // Only a zip with no match is closed here; on success it is handed back still
                    // open.
                    try {
                        zipFile.close()
                    } catch (e2: IOException) {
                        // Ignored.
                    }
                }
                iterationCount0++
            }

            return null
        }

        fun getApkPaths(context: Context): Array<String> {
            val ai = context.applicationInfo

            val splitSourceDirs = ai.splitSourceDirs
            // The base APK comes first, so findNativeLibraryEntry prefers it over splits.
            return if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                ArrayList<String>().apply {
                    add(ai.sourceDir)
                    addAll(splitSourceDirs)
                }.toTypedArray()
            } else {
                arrayOf(ai.sourceDir)
            }
        }

        fun listSupportedAbis(context: Context, fileName: String): Array<String> {
            val separatorChar = File.separatorChar
            // The group captures a single path segment because the character class excludes the
            // separator. For example, lib/x86/libfoo.so gives x86, while lib/a/b/libfoo.so does
            // not match.
            val abiPattern =
                Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + fileName)
            // A set, so an ABI shipped in several APKs is listed once, in no fixed order.
            val result = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                try {
                    zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                }
                // APKs that fail to open are skipped without retry, unlike in
                // findNativeLibraryEntry.
                if (zipFile == null) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val m = abiPattern.matcher(entry.name)
                    if (!m.matches()) continue
                    result.add(m.group(1))
                }
                closeQuietly(zipFile)
            }
            return result.toTypedArray()
        }

        fun setupWebView(activity: Activity, dvWebView: WebView, pageUrlString: String?) {
            // A null URL leaves the WebView unchanged.
            if (pageUrlString == null) return
            dvWebView.loadUrl(pageUrlString)
            dvWebView.settings.javaScriptEnabled = true
            dvWebView.settings.domStorageEnabled = true
            dvWebView.webViewClient = UrlWebViewClient(activity, dvWebView, pageUrlString)
            dvWebView.webChromeClient = UrlWebChromeClient()
        }
    }
}
