/*
 * Packs three unrelated callback bodies into one Function1, chosen by taskType. Type 0 finishes a
 * speed test download, type 1 fills a JSON request body with contact and device details, and any
 * other value writes a log record into a SQLite table. The meaning of value1, value2, value3 and
 * file depends on the branch. Each branch casts them, and p1, to the type it expects, so a
 * mismatched construction fails with ClassCastException. Branch 0 repeats the per-ip save and the
 * reportedRef latch of SpeedTestProgressLambda's 30-second path.
 */
package speedtest

import app.network.AnalyticsEvents
import android.content.pm.PackageManager
import android.os.Build
import app.base.BaseMessagePresenter
import api.request.AppHelper
import core.AppComponent
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import kotlin.jvm.internal.Ref
import app.logger.DatabaseUtil
import app.logger.LogConfig2
import app.logger.LogEntry
import app.data.SpeedServer
import app.data.SpeedTestResult
import net.sqlcipher.database.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject
import app.request.RequestResult
import util.StringUtil
import java.io.File

// taskType selects which callback body runs for the captured values.
class TaskLambda(
    val value1: Any?,
    val value2: Any?,
    val value3: Any?,
    val file: java.io.Serializable,
    val taskType: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (this.taskType) {
            0 -> {
                // p1 must be the RequestResult of the finished download; value1 is the
                // SpeedServer, value2 the presenter, value3 the shared reportedRef and file the
                // downloaded scratch file.
                val requestResult = p1 as RequestResult
                val serverData = this.value1 as SpeedServer

                var lazyInstance = DBManager.instance
                val getInstance = AppComponent.getInstance()
                val speedTestResultDao = getInstance.favoritesDao()
                val findByIp = speedTestResultDao.findByIp(serverData.ip)

                val speedTestPresenter = this.value2 as SpeedTestPresenter
                val speedData = speedTestPresenter.speedDataList
                val serveIp = serverData.ip
                if (findByIp != null) {
                    var getInstance: AppComponent = AppComponent.getInstance()
                    val speedTestResultDao2 = getInstance.favoritesDao()
                    speedTestResultDao2.deleteByIp(serveIp)
                }

                AppComponent.getInstance().favoritesDao().insert(SpeedTestResult(serveIp, speedData))

                // The sample list is cleared only after the insert, so the next run starts with no
                // samples.
                speedData.clear()
                val successTask = SpeedTestUiResponseTask(speedTestPresenter, 3)
                BaseMessagePresenter.runWithPresenter(speedTestPresenter, successTask)
                val reportedRef = this.value3 as Ref.BooleanRef
                // reportedRef is shared with the progress callback, so the success event is logged
                // at most once per test, whichever path reaches here first.
                if (!reportedRef.element) {
                    StringUtil.logEvent(AnalyticsEvents.context, "speed_test_click_succ", "type", "speed_test_click_succ")
                    reportedRef.element = true
                }

                // The scratch file created by SpeedTestStarter is removed once its results are
                // stored.
                val tempFile = this.file as File
                tempFile.delete()
                return Unit
            }

            1 -> {
                val json = p1 as JSONObject
                // Here value1, value2, value3 and file are the request type, email address,
                // message and an optional file URL, in that order.
                val requestType = this.value1 as String
                val email = this.value2 as String
                val message = this.value3 as String
                val fileUrl = this.file as String
                json.put("request_type", requestType)
                json.put("email_address", email)
                json.put("message", message)
                val osVersion = Build.VERSION.RELEASE
                val appContext = AppHelper.context
                // Any exception from the package lookup falls back to "unknown"; on API 33 and
                // later the PackageInfoFlags overload is used instead of the deprecated int one.
                val versionName = runCatching {
                    val packageName = appContext.packageName
                    val packageManager = appContext.packageManager
                    val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.PackageInfoFlags.of(0L)
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        packageManager.getPackageInfo(packageName, 0)
                    }
                    packageInfo.versionName
                }.getOrDefault("unknown")
                // Example: release 13 and versionName 2.1 give Android-13-V2.1.
                json.put("operating_system", "Android-" + osVersion + "-V" + versionName)
                // An empty URL leaves the files key out entirely; otherwise it becomes a
                // one-element array.
                if (fileUrl.length > 0) {
                    val array = JSONArray()
                    array.put(fileUrl)
                    json.put("files", array)
                }
                return Unit
            }

            else -> {
                // Default branch: p1 is the open database, value2 the table name, value3 the
                // LogEntry and file an ObjectRef holding the message text.
                val database = p1 as SQLiteDatabase
                val tableName = this.value2 as String
                val record = this.value3 as LogEntry
                val record2 = this.file as Ref.ObjectRef<*>
                // Several text fields go through LogConfig2.truncate with limits of 32, 64, 16 and
                // 128 before insertion.
                val id: Long = DatabaseUtil.insert(
                    database, tableName, Pair<String?, Any?>("level", record.level.label),
                    Pair<String?, Any?>("timestamp", record.time),
                    Pair<String?, Any?>(
                        "time",
                        LogConfig2.truncate(
                            32,
                            record.tag
                        )
                    ),
                    Pair<String?, Any?>(
                        "pid",
                        record.pid
                    ),
                    Pair<String?, Any?>(
                        "tid",
                        record.tid
                    ),
                    Pair<String?, Any?>(
                        "tag",
                        LogConfig2.truncate(
                            64,
                            record.processName
                        )
                    ),
                    Pair<String?, Any?>
                        ("message", record2.element),
                    Pair<String?, Any?>(
                        "version",
                        record.size
                    ),
                    Pair<String?, Any?>(
                        "app_locale",
                        LogConfig2.truncate(16, record.className)
                    ),
                    Pair<String?, Any?>(
                        "process_name",
                        LogConfig2.truncate(
                            128,
                            record.threadName
                        )
                    ),
                    Pair<String?, Any?>(
                        "ext",
                        record.methodName
                    )
                )
                // A negative id is treated as a failed insert and thrown, so id -1 becomes
                // Exception("id=-1"); a successful insert returns Boolean TRUE.
                if (id < 0) {
                    throw Exception("id=" + id)
                }
                return java.lang.Boolean.TRUE
            }
        }
    }
}
