package speedtest

import app.util.ViewUtils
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
    /**
     * Called to begin one speed test; the created task is kept on the presenter so it can be
     * reached later.
     */
    fun execute() {
        val speedFile = File(StorageDirs.getAppDataDir(), "speedFile")
        // The file is recreated so each run starts from an empty download target.
        if (speedFile.exists()) speedFile.delete()
        speedFile.createNewFile()

        val requestConfig = ViewUtils.createDownloadTask(speedFile, server.speedUrl)
        requestConfig.requestConfig.progressCallback = SpeedTestProgressLambda(startTimeRef, presenter, lastBytesRef, server, reportedRef)
        requestConfig.requestConfig.failureCallback = SpeedTestUiResponseTask(presenter, 1)
        // The success callback receives the file so it can delete it after the result is stored.
        requestConfig.requestConfig.successCallback = TaskLambda(server, presenter, reportedRef, speedFile, 0)
        requestConfig.requestConfig.connectTimeout = 10000L
        // Read and write timeouts match the 30 s sampling window of the progress callback.
        requestConfig.requestConfig.readTimeout = 30000L
        requestConfig.requestConfig.writeTimeout = 30000L
        requestConfig.requestConfig.followRedirects = true
        // No retry policy, so a failed download goes straight to the failure callback.
        requestConfig.requestConfig.retryPolicy = null

        val task = requestConfig.build()
        presenter.speedTestTask = task
        task.start()
    }
}
