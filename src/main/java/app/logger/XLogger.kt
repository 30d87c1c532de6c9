/*
 * A process-wide logger that holds the database recorder, a background file-writer thread and
 * several flags. init must run before anything reads dbRecorder. It initializes LogConfig,
 * resolves the storage directory through getLogDir, and opens a LogDatabase capped at 10000
 * records. At most once per 24 hours it trims that database. It records device info and an "App
 * Start" line before publishing the recorder. write appends a LogRecord to its file, either on the
 * calling thread or through the writer thread's handler. buildRecord assembles such records from
 * time, process, app version and locale data.
 */
package app.logger

import android.annotation.SuppressLint
import com.syretor.android.framework.ContextProvider
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import app.location.SaveLocation
import logging.Logger
import app.recorder.LogRecorder
import com.syretor.android.xlogger.XLoggerContextProvider
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object XLogger {
    /**
     * SimpleDateFormat is not thread-safe, so buildRecord formats only while holding this object's
     * lock.
     */
    @SuppressLint("SimpleDateFormat")
    val timeFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).apply {
        val tz = TimeZone.getDefault()
        timeZone = tz
    }

    /**
     * Set from init's autoUpdate and passed to every device-info report.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var debugEnabled: Boolean = false

    /**
     * Only passed on to DeviceInfo.buildReport.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var tracingEnabled: Boolean = false

    /**
     * When true, invoke inspects a fixed stack frame for the tag.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var logCaller: Boolean = false

    /** Whether log lines carry the caller's stack trace (set by initLogger). */
    var stackTraceEnabled: Boolean = false

    /**
     * getNowMillis uses this together with systemTimeBase, and only when both are above 0.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var elapsedRealtimeBase: Long = 0L

    @Suppress("MemberVisibilityCanBePrivate")
    var systemTimeBase: Long = 0L

    /**
     * Reading this, sink, or the recorder getters before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbRecorder: LogRecorder

    /** The logger under the name its callers reach it by. */
    @JvmStatic fun getInstance(): XLogger = this

    /** Stores a debug line "[D]tag: parts" in the log database. */
    @JvmStatic fun dMultiParts(tag: String, vararg parts: String) = Logger.write(sink, "[D]$tag: " + parts.joinToString(""))

    /** Stores an exception's stack trace as an error line in the log database. */
    @JvmStatic fun logException(throwable: Throwable) = Logger.write(sink, "[E]" + getStackTraceString(throwable))

    /** Stores [message] as a line in [recorder]'s log database. */
    @JvmStatic fun log(recorder: LogRecorder, message: String) = Logger.write(recorder.sink, message)

    /** The log database's primary sink (see [LogRecorder.sink]). */
    val sink: LogSink get() = dbRecorder.sink

    /**
     * Started as soon as the object is first initialized. A queued write does nothing while its
     * handler is null.
     */
    val writerThread = LogFileWriter().apply {
        start()
    }

    @Suppress("unused", "MemberVisibilityCanBePrivate")
    fun init(
        context: Context, autoUpdate: Boolean,
        dbFileName: String = "XLogger.db", password: String? = null
    ) {
        // Config must be initialized first, because the prefs read below and getLogDir depend on
        // LogConfig.instance!!.
        context.applicationContext.run { LogConfig.initializer.initialize(this) }

        context.applicationContext.let {
            // A context already set elsewhere is kept.
            if (!XLoggerContextProvider.isSet) {
                // 未设置时使用应用上下文
                XLoggerContextProvider.appContext = it
            }
        }
        debugEnabled = autoUpdate

        val recorder = LogRecorder()
        recorder.logDatabase = LogDatabase(
            context = ContextProvider.mContext,
            path = File(
                getLogDir(),
                dbFileName
            ).absolutePath,
            password = password, maxRecords = 10000
        )

        // 检查距离上次清理是否已超过24小时
        val lastClearTime = LogConfig.instance!!.prefs.getLong("db_last_clear_time", 0)
        val now = System.currentTimeMillis()
        // On the first run, only the current time is stored and nothing is trimmed. abs() treats a
        // clock moved backward the same as forward; the limit is 86,400,000 ms.
        if (lastClearTime == 0L) {
            LogConfig.instance!!.prefs.edit().putLong("db_last_clear_time", now).apply()
        } else if (abs(now - lastClearTime) >= 24 * 60 * 60 * 1000) { // 24小时
            // The time is saved before trimming, so a failed trim waits another day.
            LogConfig.instance!!.prefs.edit().putLong("db_last_clear_time", now).apply()
            val database = recorder.logDatabase
            // Uses the same monitor as flushSynchronized, so a trim and a flush cannot overlap.
            synchronized(database) {
                try {
                    database.use2(RecordTrimAction(database))
                } catch (ex: Exception) {
                    // 清理失败时忽略
                }
            }
        }

        recorder.setDeviceInfo(DeviceInfo.instance.buildReport(tracingEnabled, debugEnabled))

        Logger.log(recorder.session, "App Start")

        // Assigned last, so sink only works once the trim and session line are done.
        dbRecorder = recorder

        // 检查文本文件日志是否大于 5M
        createLogFile("xLogger.log", false).let {
            // 5 MiB is 5,242,880 bytes. A larger file is deleted whole rather than truncated.
            if (it.exists() && it.length() > 5 * 1024 * 1024) {
                it.delete()
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun write(logRecord: LogRecord, immediate: Boolean) {
        // An empty path throws IllegalArgumentException.
        require(logRecord.path.isEmpty() == false)
        val logger = this.writerThread
        if (immediate) {
            // 立即写入
            val file = logger.takeTask(logRecord.path)
            if (file?.fileChannel != null) {
                file.run()
            }
            val ch = file?.fileChannel ?: FileOutputStream(
                logRecord.path, true
            ).channel

            val buffer = StringBuilder()
            // 写入头部信息
            val headerWritten = ch.size() == 0L
            if (headerWritten) {
                val header = DeviceInfo.instance.buildReport(
                    tracingEnabled,
                    debugEnabled
                ) +
                        "--------------------------------\r\n\r\n"
                buffer.append(header)
            }
            // 写入记录数据
            buffer.append(logRecord.toString())
            try {
                // toByteArray encodes as UTF-8. force(true) pushes both content and metadata to
                // storage.
                ch.write(ByteBuffer.wrap(buffer.toString().toByteArray()))
                ch.force(true)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Both the reused and the newly opened channel are closed here.
                kotlin.runCatching { ch.close() }
            }
            return
        }
        // The deferred path posts message code 1 carrying the record as its object.
        logger.handler?.obtainMessage(1, logRecord)?.sendToTarget()
    }

    operator fun invoke(tag: String) {
        if (logCaller) {
            // getOrNull yields null when the stack is shorter than six frames.
            Thread.currentThread().stackTrace.getOrNull(5).let {
                val caller = CallerInfo(tag, it)
                caller.toString()
            }
            return
        }
        tag.length
    }

    fun logWithCaller(tag: String) = invoke(tag)

    fun logWithCallerDepth(depth: Int) = logCallerAt(depth)

    /** The database recorder, under the names callers use for it. */
    @JvmName("recorder") fun get(): LogRecorder = dbRecorder

    /**
     * Renamed because the JVM getter of the public dbRecorder property already takes the name
     * getDbRecorder.
     */
    @JvmName("dbRecorderOf") fun getDbRecorder(): LogRecorder = dbRecorder

    /** Marks the caller of a record just written, by tag or by stack depth. */
    fun flushTag(tag: String) = invoke(tag)

    fun flush(depth: Int) = logCallerAt(depth)

    fun recordError(message: String) = invoke(message)

    /**
     * 获取调用栈中指定位置的调用者信息
     */
    fun logCallerAt(callee: Int) {
        val stackTrace = Thread.currentThread().stackTrace
        CallerInfo("", stackTrace.getOrNull(callee))
    }

    @Suppress("unused")
    fun getLogDir(): File {
        val context = ContextProvider.mContext
        //存储路径 0 内部存储 1 外部存储 2 自定义
        val locType = LogConfig.instance!!.prefs.getInt("save_location_type", 1)
        var loc = when (locType) {
            0 -> SaveLocation.Internal
            1 -> SaveLocation.External
            2 -> SaveLocation.Custom
            else -> SaveLocation.External
        }
        val custom = LogConfig.instance!!.prefs.getString("custom_save_location", "") ?: ""

        if (loc == SaveLocation.Custom) {
            if (custom.isEmpty()) {
                // A custom location with no path falls back to external storage and saves that
                // choice.
                LogConfig.instance!!.setSaveLocation(SaveLocation.External).also {
                    loc = SaveLocation.External
                }
            } else {
                File(custom).let {
                    // mkdirs may fail, so the directory is checked again afterwards.
                    it.mkdirs() // 尝试创建目录
                    if (!it.exists() || !it.isDirectory) {
                        // 目录不可用时改为外部存储
                        it.canonicalPath
                        LogConfig.instance!!.setSaveLocation(SaveLocation.External).also {
                            loc = SaveLocation.External
                        }
                    }
                }
            }
        }

        val logDir = when {
            loc == SaveLocation.Internal -> {
                File(context.filesDir, "XLogs")
            }

            loc == SaveLocation.External -> {
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    // 如果外部存储可用，尝试使用外部存储
                    context.getExternalFilesDir("XLogs") ?: File("/sdcard/Android/data/${context.packageName}/files/XLogs")
                } else {
                    // 如果外部存储不可用，保存到内部存储
                    LogConfig.instance!!.setSaveLocation(SaveLocation.Internal)
                    File(context.filesDir, "XLogs")
                }
            }

            else -> {
                // 特殊位置，用户自定义目录
                File(custom)
            }
        }

        if (false == logDir.exists()) {
            // The result of mkdirs is not checked, so the returned directory may still be missing.
            logDir.mkdirs()
        }
        return logDir.canonicalFile
    }

    @Suppress("unused")
    fun createLogFile(fileName: String, clear: Boolean = false): File {
        // Only builds the path and never creates the file. With clear set, an existing file is
        // deleted first.
        if (fileName.length > 0) {
            val file = File(getLogDir(), fileName)
            // `and` does not short-circuit, so exists() runs even when clear is false.
            if (file.exists() and clear) {
                file.delete()
            }
            return file
        }
        throw IllegalArgumentException("fileName cannot empty")
    }

    /**
     * 切换到外部存储，并将之前的日志拷贝到新位置
     */
    fun relocateLogs() {
        val newLocation = SaveLocation.External
        try {
            // If LogConfig cannot initialize and throws UninitializedPropertyAccessException,
            // nothing is moved.
            LogConfig.initializer.initialize(ContextProvider.mContext)
        } catch (ex: UninitializedPropertyAccessException) {
            // 忽略，不用再重新定位日志路径了
            return
        }
        // 路径有变化才拷贝，拷贝前先清空目标目录
        val oldDir = getLogDir().canonicalFile
        LogConfig.instance!!.setSaveLocation(newLocation)
        val newDir = getLogDir().canonicalFile
        if (oldDir.absolutePath != newDir.absolutePath) {
            try {
                // copyRecursively fails on existing files unless overwriting, so the target is
                // emptied first.
                newDir.deleteRecursively()
                oldDir.copyRecursively(newDir)
                if (this::dbRecorder.isInitialized) {
                    // Lets the recorder reopen its database from the new location, if init has
                    // run.
                    dbRecorder.reload()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    @Suppress("unused")
    fun getNowMillis(): Long {
        // 两个基准值都已设置时，按开机时长推算当前时间
        if (elapsedRealtimeBase > 0L && systemTimeBase > 0L) {
            // For example, with systemTimeBase 1,000,000, elapsedRealtimeBase 500 and
            // elapsedRealtime 1,500, the result is 1,001,000.
            return systemTimeBase + (SystemClock.elapsedRealtime() - elapsedRealtimeBase)
        }
        return System.currentTimeMillis()
    }

    fun stackTraceToString(throwable: Throwable?): String = getStackTraceString(throwable)

    @Suppress("unused")
    fun getStackTraceString(throwable: Throwable?): String {
        // A null throwable gives a fixed message instead of throwing.
        if (throwable == null) {
            return "throwable is null"
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        printWriter.close()
        return writer.toString()
    }

    fun buildRecord(
        level: LogLevel, processName: String, body: String, throwable: Throwable?, presetValue: String, path: File, date: Long,
    ): LogRecord {
        val context = ContextProvider.mContext

        // Every field is first reset to a default and then overwritten below. tag ends up holding
        // the formatted time.
        val logRecord = LogRecord()
        logRecord.level = LogLevel.DEBUG
        logRecord.tag = ""
        logRecord.processName = ""
        logRecord.body = ""
        logRecord.className = ""
        logRecord.threadName = ""
        logRecord.methodName = ""
        logRecord.lineNumber = -1L
        logRecord.path = ""
        logRecord.levelLabel = true
        logRecord.level = level
        logRecord.timestamp = date
        logRecord.tag = synchronized(timeFormat) { timeFormat.format(date) }
        logRecord.pid = Process.myPid()
        logRecord.tid = Thread.currentThread().id

        logRecord.processName = processName
        logRecord.body = body
        logRecord.throwable = throwable

        // size holds the app version code. longVersionCode is used on API 28 and above; any
        // failure gives 0.
        logRecord.size = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    longVersionCode
                } else {
                    @Suppress("DEPRECATION") versionCode.toLong()
                }
            }
        }.getOrDefault(0L)

        // className holds the first configured locale. For example, en with country US gives
        // "en_us", and an empty country gives just "en".
        logRecord.className = context.resources.configuration.run {
            val localeList = ArrayList<Locale>()
            for (i in 0 until locales.size()) {
                localeList.add(locales.get(i))
            }
            localeList[0].let {
                if (it.country.isEmpty()) {
                    it.language
                } else "${it.language}_${it.country.lowercase(Locale.US)}"
            }
        }
        // On API 28 and above, threadName comes from Application.getProcessName(); below that, it
        // uses the processName argument.
        logRecord.threadName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.app.Application.getProcessName()
        } else {
            processName
        }
        logRecord.methodName = presetValue
        logRecord.path = path.absolutePath
        logRecord.levelLabel = true
        return logRecord
    }
}
