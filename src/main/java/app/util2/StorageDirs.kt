/*
 * Resolves the app's cache and data directories, preferring external storage when it is mounted
 * and otherwise using internal storage. Missing directories are created. StorageLocation.DEFAULT
 * selects the policy: INTERNAL_ONLY skips external storage, and EXTERNAL_ONLY skips the internal
 * fallback, which can leave the result null.
 */
package app.util2

import android.content.Context
import android.os.Environment
import com.syretor.android.framework.ContextProvider
import java.io.File

object StorageDirs {

    /**
     * A null or empty dirType gives the package directory itself. Returns null when the directory
     * neither exists nor can be created.
     */
    fun getExternalAppDir(c: Context, dirType: String?): File? {
        val file = if (dirType == null || dirType.length == 0) {
            File("/sdcard/Android/data/" + c.packageName)
        } else {
            File("/sdcard/Android/data/" + c.packageName + "/" + dirType + "/")
        }
        return if (file.exists() || file.mkdirs()) file else null
    }

    fun getCacheDirectory(): File? {
        val context = ContextProvider.mContext
        val target = StorageLocation.DEFAULT
        var result: File? = null
        if (target != StorageLocation.INTERNAL_ONLY) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // externalCacheDir can be null even when storage is mounted, so a hand-built
                // "cache" path under the package directory is tried next.
                result = context.externalCacheDir
                if (result == null) {
                    result = getExternalAppDir(context, "cache")
                }
            }
        }
        if (result == null && target != StorageLocation.EXTERNAL_ONLY) {
            result = context.cacheDir
        }
        // The result of mkdirs is not checked, so a directory that could not be created is still
        // returned.
        if (result != null && !result.exists()) {
            result.mkdirs()
        }
        return result
    }

    fun getAppDataDir(): File? {
        val context = ContextProvider.mContext
        val target = StorageLocation.DEFAULT
        var externalPath: File? = null
        if (target != StorageLocation.INTERNAL_ONLY) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Takes the parent of the external files directory, which is the package directory
                // itself; for example, ".../Android/data/<package>/files" gives
                // ".../Android/data/<package>".
                val externalDir = context.getExternalFilesDir(null)
                var parent = externalDir?.parentFile
                if (parent == null) {
                    parent = getExternalAppDir(context, null)
                }
                if (parent != null && (parent.exists() || parent.mkdirs())) {
                    externalPath = parent
                }
            }
        }
        if (externalPath == null && target != StorageLocation.EXTERNAL_ONLY) {
            val internalDir = context.filesDir
            // The internal fallback is the parent of filesDir, the app's private data directory.
            externalPath = internalDir.parentFile!!
        }
        return externalPath
    }
}
