package app.location.db

import model.HostHolder

import imaging.BitmapReader
import imaging.BufferedStream

import androidx.room.SharedSQLiteStatement

import app.util5.LibraryEntryHolder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.sqlite.db.SupportSQLiteStatement

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder

import animation.ShapeAnimation

import alravio.free.vpn.proxy.base.database.DBManager_Impl

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import app.analytics.AnalyticsEventDao
import androidx.room.util.DBUtil
import app.analytics.PromoteDeleteQuery
import app.data.FavoritesInfo
import app.util3.AppUtils
import dbutil.TimeUtils
import linker.LibraryFileFilter
import linker.MissingLibraryException
import mask.MaskInfo
import nativelib.PinHelper
import parser.HeaderParser
import pool.ByteArrayPool
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import validation.Checks
import values.AnimatableValue

/**
 * Shared holder class: depending on the constructor used it works as the favorites DAO,
 * as an image reader over a [ParcelFileDescriptor], as a mask animation holder or as a
 * native library loader.
 */
class Logger : BitmapReader {
    /**
     * The three fields hold different types depending on the constructor used. Each method casts
     * them back, so calling a method from another constructor's role throws ClassCastException.
     */
    @JvmField
    val _service: Any?

    @JvmField
    val mEvents: Any?

    @JvmField
    val mUpdates: Any?

    constructor(database: DBManager_Impl) {
        // Favorites DAO role: _service is the database, mEvents the insert adapter and mUpdates
        // the delete query.
        _service = database
        mEvents = AnalyticsEventDao(database, 2)
        mUpdates = PromoteDeleteQuery(database, 4)
    }

    /**
     * Mask role. Every element must be a MaskInfo, or the cast in the loop throws.
     */
    constructor(masks: List<*>) {
        val shapeAnimations = ArrayList<Any?>(masks.size)
        val valueAnimations = ArrayList<Any?>(masks.size)
        mUpdates = masks
        _service = shapeAnimations
        mEvents = valueAnimations
        // Both lists are filled in mask order, so index i of _service and of mEvents belongs to
        // masks[i].
        for (i in 0 until masks.size) {
            val holder: HostHolder = (masks[i] as MaskInfo).holder
            shapeAnimations.add(ShapeAnimation(holder.items as List<*>))
            val value: AnimatableValue = (masks[i] as MaskInfo).value
            valueAnimations.add(value.createAnimation())
        }
    }

    /**
     * Library loader role: _service records names already loaded through this instance only, not
     * across instances.
     */
    constructor() {
        val pinHelper = PinHelper()
        val appUtils = AppUtils()
        _service = HashSet<String>()
        mEvents = pinHelper
        mUpdates = appUtils
    }

    /**
     * Image reader role. pool and parsers are checked for null, but descriptor is not checked
     * here.
     */
    constructor(descriptor: ParcelFileDescriptor?, parsers: ArrayList<*>?, pool: ByteArrayPool?) {
        Checks.checkNotNull(pool, "Argument must not be null")
        _service = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        mEvents = parsers
        mUpdates = ParcelFileDescriptorRewinder(descriptor)
    }

    override fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        // Rewinding first makes decoding start at the beginning of the file, whatever earlier
        // reads did.
        return BitmapFactory.decodeFileDescriptor(
            (mUpdates as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor, null,
            options
        )
    }

    override fun stopGrowingBuffers() {}

    /**
     * Parsers are tried in list order, and the first result other than -1 wins. An empty list, or
     * no parser finding an orientation, gives -1.
     */
    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val rewinder = mUpdates as ParcelFileDescriptorRewinder
        val pool = _service as ByteArrayPool
        val parsers = mEvents as ArrayList<*>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i] as HeaderParser
            var stream: BufferedStream? = null
            val orientation = try {
                // Each parser reads a fresh stream over a rewound descriptor, so one parser's
                // reads never shift the next one's start.
                stream = BufferedStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                parser.getOrientation(stream, pool)
            } finally {
                stream?.release()
                // Rewinding again in finally leaves the descriptor at the start even when a parser
                // throws.
                rewinder.rewindAndGet()
            }
            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    /**
     * Same order rule as orientation, with UNKNOWN meaning no parser recognised the type.
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val rewinder = mUpdates as ParcelFileDescriptorRewinder
        val pool = _service as ByteArrayPool
        val parsers = mEvents as ArrayList<*>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i] as HeaderParser
            var stream: BufferedStream? = null
            val type = try {
                stream = BufferedStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                parser.getType(stream)
            } finally {
                stream?.release()
                rewinder.rewindAndGet()
            }
            if (type != ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageType.UNKNOWN
    }

    fun insertFavorite(fav: FavoritesInfo) {
        val database: RoomDatabase = _service as DBManager_Impl
        database.assertNotSuspendingTransaction()
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back.
        database.beginTransaction()
        try {
            (mEvents as AnalyticsEventDao).insert(fav)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteFavorite(id: Long) {
        val database: RoomDatabase = _service as DBManager_Impl
        database.assertNotSuspendingTransaction()
        val query: SharedSQLiteStatement = mUpdates as PromoteDeleteQuery
        // The statement is released in the outer finally, so it returns to the query even when
        // beginTransaction or the delete fails.
        val statement: SupportSQLiteStatement = query.acquire()
        // Index 1 is the first placeholder of the delete statement.
        statement.bindLong(1, id)
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            query.release(statement)
        }
    }

    /**
     * An empty table gives an empty list.
     */
    fun getFavorites(): ArrayList<FavoritesInfo> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites_info", 0)
        val database: RoomDatabase = _service as DBManager_Impl
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, statement, false, null)

        try {
            // Columns are found by name once, so table column order doesn't matter. A missing
            // column throws before any row is read.
            val indexServiceId = TimeUtils.getColumnIndexOrThrow(cursor, "service_id")
            val indexFavoritesTime = TimeUtils.getColumnIndexOrThrow(cursor, "favorites_time")
            val indexId = TimeUtils.getColumnIndexOrThrow(cursor, "id")
            val list = ArrayList<FavoritesInfo>(cursor.count)

            while (cursor.moveToNext()) {
                val serviceId = cursor.getLong(indexServiceId)
                val favoritesTime = cursor.getLong(indexFavoritesTime)
                val id = cursor.getLong(indexId)
                list.add(FavoritesInfo(serviceId, favoritesTime, id))
            }

            return list

        } finally {
            // Runs on every exit path, including a throw while reading rows.
            cursor.close()
            statement.release()
        }
    }

    fun getLibraryFile(context: Context, libName: String): File {
        val fileName = PinHelper.mapLibraryName(libName)
        // Mode 0 is Context.MODE_PRIVATE, so the directory is private to the app.
        val f = File(context.getDir("lib", 0), fileName)
        return f
    }

    /**
     * Tries System.loadLibrary first. On UnsatisfiedLinkError it extracts the library from the app
     * archive into the private lib directory and loads it by absolute path. A name is recorded
     * only after a successful load, so a failed call is retried on the next call.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun loadLibrary(context: Context, libName: String) {
        val loadedLibraries = _service as HashSet<String>
        if (loadedLibraries.contains(libName)) {
            logFormat("%s already loaded previously!", libName)
            return
        } else {
            try {
                System.loadLibrary(libName)
                loadedLibraries.add(libName)
                logFormat("%s (%s) was loaded normally!", libName, null)
                return
            } catch (e: UnsatisfiedLinkError) {
                logFormat("Loading the library normally failed: %s", Log.getStackTraceString(e))
            }

            logFormat("%s (%s) was not loaded normally, re-linking...", libName, null)
            val corruptedFile = getLibraryFile(context, libName)
            // An existing file is loaded as is. Extraction runs only when the file is absent.
            if (!corruptedFile.exists()) {
                val libs = context.getDir("lib", 0)
                val destFile = getLibraryFile(context, libName)
                val oldLibName = PinHelper.mapLibraryName(libName)
                // Other files accepted by the filter for this name are deleted, and the target
                // path is kept.
                val oldLibs = libs.listFiles(LibraryFileFilter(oldLibName))
                if (oldLibs != null) {
                    for (oldLib in oldLibs) {
                        if (oldLib.absolutePath != destFile.absolutePath) {
                            oldLib.delete()
                        }
                    }
                }

                // Order is preference order. When SUPPORTED_ABIS is empty, CPU_ABI is used,
                // followed by CPU_ABI2 if set.
                var supportedABIs: Array<String>
                if (Build.SUPPORTED_ABIS.size > 0) supportedABIs = Build.SUPPORTED_ABIS
                else {
                    val cpuAbi2 = Build.CPU_ABI2
                    if (!cpuAbi2.isNullOrEmpty()) supportedABIs = arrayOf(Build.CPU_ABI, cpuAbi2)
                    else supportedABIs = arrayOf(Build.CPU_ABI)
                }
                val mappedLibName = PinHelper.mapLibraryName(libName)
                val entry: LibraryEntryHolder? = AppUtils.findLibraryEntry(context, supportedABIs, mappedLibName, this)
                if (entry == null) {
                    // If listing the found ABIs fails, the exception text appears in the message
                    // instead.
                    val foundABIs: Array<String> = try {
                        AppUtils.getFoundAbis(context, mappedLibName)
                    } catch (e: Exception) {
                        arrayOf(e.toString())
                    }
                    throw MissingLibraryException(
                        androidx.fragment.app.y_2.p(
                            StringBuilder("Could not find '").append(mappedLibName).append("'. Looked for: ")
                                .append(Arrays.toString(supportedABIs)).append(", but only found: "),
                            Arrays.toString(foundABIs), "."
                        )
                    )
                }
                val zipFile = entry.zipFile as ZipFile
                try {
                    // Extract the library from the archive, up to five attempts.
                    for (attempt in 0 until 5) {
                        logFormat("Found %s! Extracting...", mappedLibName)
                        try {
                            // A file that cannot be created, or an IOException, moves on to the
                            // next attempt.
                            if (!corruptedFile.exists() && !corruptedFile.createNewFile()) {
                                continue
                            }
                        } catch (e: IOException) {
                            continue
                        }
                        var input: InputStream? = null
                        var output: FileOutputStream? = null
                        try {
                            input = zipFile.getInputStream(entry.zipEntry as ZipEntry)
                            output = FileOutputStream(corruptedFile)
                            val buffer = ByteArray(4096)
                            // Counts bytes copied so the file length can be checked after sync.
                            var written = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                output.write(buffer, 0, read)
                                written += read.toLong()
                            }
                            output.flush()
                            // Forces the data to disk before the length check and the later load.
                            output.fd.sync()
                            val length = corruptedFile.length()
                            // A length that differs from the bytes written means a short write, so
                            // the attempt is repeated.
                            if (written != length) {
                                AppUtils.closeQuietly(input)
                                AppUtils.closeQuietly(output)
                                continue
                            }
                        } catch (e: IOException) {
                            AppUtils.closeQuietly(input)
                            AppUtils.closeQuietly(output)
                            continue
                        } catch (e: Throwable) {
                            AppUtils.closeQuietly(input)
                            AppUtils.closeQuietly(output)
                            throw e
                        }
                        AppUtils.closeQuietly(input)
                        AppUtils.closeQuietly(output)
                        // Readable and executable by everyone, writable by the owner only.
                        corruptedFile.setReadable(true, false)
                        corruptedFile.setExecutable(true, false)
                        corruptedFile.setWritable(true)
                        break
                    }
                } catch (e: Throwable) {
                    try {
                        zipFile.close()
                    } catch (ignored: IOException) {
                    }
                    throw e
                }
                try {
                    zipFile.close()
                } catch (ignored: IOException) {
                }
            }

            val absolutePath = corruptedFile.absolutePath
            System.load(absolutePath)
            loadedLibraries.add(libName)
            logFormat("%s (%s) was re-linked!", libName, null)
        }
    }

    companion object {
        // Builds the message only; it is not written anywhere.
        @JvmStatic
        fun logFormat(format: String, vararg args: Any?) {
            String.format(Locale.US, format, *args)
        }
    }
}
