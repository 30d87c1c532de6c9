/*
 * Builds and sends a user feedback report: chosen images are downscaled, turned upright and saved
 * as PNG thumbnails, then zipped with optional crash and database logs and a device-info file. The
 * zip is uploaded, and the returned URL is posted with the feedback form. sendFeedback drives this
 * flow and reports the result through onSubmitFail or onSubmitSuccess on the event receiver. The
 * two public properties form a small cache shared by sendFeedback and uploadAttachments, so a
 * retry with the same images after a failed form submit reuses the earlier upload instead of
 * zipping again. decodeOrientedBitmap is a stateless helper called once per image.
 */
package alravio.free.vpn.proxy.feedback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import app.server.ApiProvider2
import base.callEventReceiver
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import com.syretor.android.framework.utils.DeviceUtils
import helper.MainHandler
import feedback.ui.FeedbackEventReceiver
import app.logger.LogSink
import app.logger.XLogger
import app.network.AnalyticsEvents
import app.util2.StorageDirs
import app.util2.StorageLocation
import app.util2.StorageType
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

class FeedbackPresenter : SyretorActivityBasePresenter<FeedbackEventReceiver>() {

    // 暂存已上传的图片信息
    val selectedImages = ArrayList<Uri>()
    /**
     * An empty string means no upload is cached; together with selectedImages it is the key
     * checked at the start of uploadAttachments.
     */
    var uploadedFileUrl: String = ""

    /**
     * 执行反馈提交流程
     * 1. 上传文件 -> 2. 提交表单
     */
    suspend fun sendFeedback(context: Context, category: String, email: String, content: String, uris: ArrayList<Uri>, includeLogs: Boolean) {

        // 1. 先上传文件 (如果有的话)
        val uploadedUrl = uploadAttachments(context, uris, includeLogs)
        // Only a null URL counts as failure here; an empty string from uploadAttachments (nothing
        // to zip, or a zip error) goes on to the form as the file URL.
        if (uploadedUrl == null) {
            AnalyticsEvents.instance.logEvent("feedback_send_failed")
            callEventReceiver { onSubmitFail() }
            return
        }

        // 2. 提交表单
        selectedImages.clear()
        selectedImages.addAll(uris)
        // The cache is filled before the form request, so if that request fails, the next call
        // with the same uris returns this URL without uploading again.
        uploadedFileUrl = uploadedUrl

        val response = ApiProvider2.instance.feedback(type = category, content = content, email = email, fileUrl = uploadedUrl)
        if (!response.isSuccessful) {
            AnalyticsEvents.instance.logEvent("feedback_send_failed")
            callEventReceiver { onSubmitFail() }
            return
        }

        AnalyticsEvents.instance.logEvent("feedback_send_succ")
        // Clearing after success makes the next feedback upload fresh attachments.
        selectedImages.clear()
        uploadedFileUrl = ""

        callEventReceiver { onSubmitSuccess() }
    }

    /**
     * 上传附件逻辑
     * 包含：压缩、打包、清理、上传
     */
    suspend fun uploadAttachments(context: Context, uris: ArrayList<Uri>, includeLogs: Boolean): String? {
        // 如果之前已经上传过且文件列表没变，直接返回
        if (uploadedFileUrl.isNotEmpty() && selectedImages.size == uris.size && selectedImages.containsAll(uris)) {
            // The match ignores order and includeLogs: it needs equal sizes and every new uri
            // present in the old list, so [a, b] followed by [b, a] reuses the URL.
            return uploadedFileUrl
        }

        // A. 准备目录
        val screenSize = MainHandler.getScreenSize(context)
        // Prefers app-specific external storage under a Feedback folder when media is mounted,
        // then the external app dir from StorageDirs, then an internal fallback.
        val filesDir = run {
            val type = StorageType.CACHE_DIR
            val loc = StorageLocation.DEFAULT
            val fileType = StorageType.FILE_DIR
            val appContext = ContextProvider.mContext
            var f: File? = null
            if (loc != StorageLocation.INTERNAL_ONLY) {
                val isMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                if (isMounted) {
                    f = appContext.getExternalFilesDir(null)
                    if (f != null) {
                        f = File(f, "Feedback")
                    }
                    if (f == null) {
                        f = StorageDirs.getExternalAppDir(appContext, "files${File.separator}Feedback")
                    }
                }
            }
            if (f == null && loc != StorageLocation.EXTERNAL_ONLY) {
                // With type and fileType fixed above, the internal fallback is filesDir itself
                // when they are equal and its Feedback subfolder otherwise.
                f = if (type == fileType) {
                    appContext.filesDir
                } else {
                    File(appContext.filesDir, "Feedback")
                }
            }
            if (f != null && !f.exists()) {
                f.mkdirs()
            }
            f
        }
        // If no directory could be resolved, the !! throws and ends the upload with an exception
        // rather than a null result.
        filesDir!!.mkdirs()
        // B. 压缩图片
        val safeWidth = min(screenSize.x, 480)
        val safeHeight = min(screenSize.y, 800)

        // 使用索引映射，保持列表顺序一致
        val compressedPaths = uris.mapIndexed { index, uri ->
            val bitmap = decodeOrientedBitmap(context, uri, safeWidth, safeHeight)
            if (bitmap == null) null else {
                // The name uses the uri's position, so a failed decode leaves a gap (thumbnail_0,
                // thumbnail_2) and filterNotNull drops that entry; an older file with the same
                // name is deleted first.
                val fileName = "thumbnail_$index.png"
                val f = File(filesDir, fileName)
                var success = true
                f.delete()
                try {
                    var fos: FileOutputStream? = null
                    f.delete()
                    try {
                        fos = FileOutputStream(f, false)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                        fos.flush()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        success = false
                    } finally {
                        runCatching { fos?.close() }
                    }
                    // A write error sets success to false, so a half-written file's path is not
                    // used; for PNG the quality value 90 has no effect because the format is
                    // lossless.
                    return@mapIndexed if (success) f.absolutePath else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@mapIndexed null
                }
            }
        }.filterNotNull()

        // C. 准备日志文件
        val logFiles = ArrayList<File>()
        if (includeLogs) {
            // xCrash 日志
            val xCrashLog = XLogger.createLogFile("xCrash.log", false)
            // The crash log is sent only when it has content.
            if (xCrashLog.exists() && xCrashLog.length() > 0) {
                logFiles.add(xCrashLog)
            }

            // 数据库日志
            logFiles.run {
                val dbFile = File(XLogger.dbRecorder.logDatabase.path)
                // Above 2 MiB (2,097,152 bytes), the secondary sink's table is cleared before the
                // database file is attached.
                if (dbFile.exists() && dbFile.length() > 2 * 1024 * 1024) {
                    val sink: LogSink = XLogger.dbRecorder.secondarySink
                    if (sink.tableExists()) {
                        sink.clear()
                    }
                }

                // && binds tighter than ||, so the file is added when it exists and has a primary
                // table, or whenever the secondary table exists; a missing file is later skipped
                // by the exists filter before zipping.
                if (dbFile.exists() && XLogger.dbRecorder.primarySink.tableExists() || XLogger.dbRecorder.secondarySink.tableExists()) {
                    add(dbFile)
                }
            }
        }

        // D. 打包与清理
        val finalFiles = ArrayList<File>().apply {
            addAll(compressedPaths.map { File(it) })
            if (logFiles.isNotEmpty()) {
                addAll(logFiles)
            }
        }

        // 生成设备信息文件
        val deviceLogFile = XLogger.createLogFile("device.log", true)
        val deviceInfo = DeviceUtils.getDeviceInfo(true)
        // Write errors are swallowed; the file is attached only if the length check below finds
        // content.
        runCatching {
            deviceLogFile.writeText(deviceInfo)
        }
        if (deviceLogFile.length() > 0) {
            finalFiles.add(deviceLogFile)
        }

        var zipFile: String?
        var uploadUrl: String? = ""
        if (finalFiles.isNotEmpty()) {
            val cacheDir = StorageDirs.getCacheDirectory()
            val uploadZip = File(cacheDir, "upload.zip")
            // On success, the thumbnails and device.log are deleted while the collected log files
            // stay in place; any exception leaves the result null, so no upload is tried and an
            // empty string is returned.
            zipFile = try {
                // Files removed since they were collected are skipped; source files other than
                // the collected logs are deleted only after a successful zip.
                Logger.zipFiles(finalFiles.filter { it.exists() }, uploadZip)
                finalFiles.filter { it !in logFiles }.forEach {
                    if (it.exists()) {
                        it.delete()
                    }
                }
                uploadZip.absolutePath
            } catch (e: Exception) {
                e.toString()
                null
            }
            if (!zipFile.isNullOrEmpty()) {
                val file = File(zipFile)
                // The zip is deleted once the request returns, and the response's data, possibly
                // null, becomes the result.
                val uploadResp = ApiProvider2.instance.uploadFile(File(zipFile))
                file.delete()

                uploadUrl = uploadResp.data
            }
        }
        // Returns an empty string when there was nothing to zip or zipping failed, and otherwise
        // null or a URL.
        return uploadUrl
    }

    companion object {

        /**
         * 解析图片方向 (EXIF)
         */
        @JvmStatic
        fun decodeOrientedBitmap(context: Context, uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
            // A null descriptor and a failed open both end in null before any decoding.
            val pfd = try {
                context.contentResolver.openFileDescriptor(uri, "r")!!
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            try {
                val fd = pfd.fileDescriptor

                // 1. 获取尺寸
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFileDescriptor(fd, null, options)
                val width = options.outWidth
                val height = options.outHeight

                // 2. 解码位图
                options.apply {
                    // Sample size is 1 only when the image is smaller than the target in both
                    // directions, and otherwise the larger ratio. A 4000 by 3000 photo at 480 by
                    // 800 gives max(8, 3) = 8, a 480 by 700 one gives max(1, 0) = 1, and a 3000 by
                    // 2000 one gives 6, which the decoder rounds down to 4.
                    inJustDecodeBounds = false
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    // 简单的缩放计算
                    inSampleSize = if (reqWidth > width && reqHeight > height) {
                        1
                    } else {
                        max(width / reqWidth, height / reqHeight)
                    }
                }

                var bitmap: Bitmap? = BitmapFactory.decodeFileDescriptor(fd, null, options)

                // 3. 读取旋转信息
                val orientation = try {
                    ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                } catch (e: Exception) {
                    ExifInterface.ORIENTATION_UNDEFINED
                }

                // Only plain rotations are handled; mirrored or transposed EXIF values, and a
                // failed EXIF read, leave the bitmap as decoded.
                val degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }

                // 4. 应用旋转
                if (degree > 0) {
                    // If decoding returned null, this throws and the outer catch turns it into a
                    // null result; if createBitmap fails, the unrotated source is returned and is
                    // not recycled.
                    val source = bitmap!!
                    try {
                        bitmap = Bitmap.createBitmap(
                            source, 0, 0,
                            source.width, source.height,
                            Matrix().apply { postRotate(degree.toFloat()) },
                            true
                        )
                        // 旋转后回收原始 Bitmap，减少内存占用
                        source.recycle()
                    } catch (ignore: Exception) {
                    }
                }
                return bitmap
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            } finally {
                // The descriptor is closed on every path once it has been opened, including the
                // early returns.
                runCatching { pfd.close() }
            }

            return null
        }
    }
}
