/*
 * Prepares an empty scratch file and a download task for one speed test run. It wires progress,
 * error and response callbacks that share the caller's refs, then stores the task on the presenter
 * and starts it.
 */
package speedtest

import app.download2.DownloadBuilder
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import java.io.File
import kotlin.jvm.internal.Ref
import app.data.SpeedServer
import app.util2.StorageDirs

// Recreates the download target file and starts the speed test download request.
class SpeedTestStarter(
    val server: SpeedServer,
    val presenter: SpeedTestPresenter,
    val startTimeRef: Ref.LongRef,
    val lastBytesRef: Ref.LongRef,
    val reportedRef: Ref.BooleanRef
) {
    fun execute() {
        val speedFile = File(StorageDirs.getAppDataDir(), "speedFile")
        // Deleting first lets createNewFile produce a fresh empty file for the download to write
        // into.
        if (speedFile.exists()) speedFile.delete()
        speedFile.createNewFile()

        val requestConfig = DownloadBuilder(0, server.speedUrl, "DOWNLOAD").apply { config.file = speedFile }
        requestConfig.config.progressCallback = SpeedTestProgressLambda(startTimeRef, presenter, lastBytesRef, server, reportedRef)
        requestConfig.config.errorCallback = SpeedTestUiResponseTask(presenter, 1)
        // The response branch saves the results, posts UI task 3 and deletes speedFile; errors
        // post UI task 1 instead.
        requestConfig.config.responseCallback = { TaskLambda(server, presenter, reportedRef, speedFile, 0)(it) }
        requestConfig.config.connectTimeout = 10000L
        requestConfig.config.readTimeout = 30000L
        requestConfig.config.writeTimeout = 30000L
        requestConfig.config.followRedirects = true
        requestConfig.config.retryPolicy = null

        val task = requestConfig.build()
        presenter.speedTestTask = task
        task.start()
    }
}
