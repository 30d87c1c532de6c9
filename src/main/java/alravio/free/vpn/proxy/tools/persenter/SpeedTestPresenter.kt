package alravio.free.vpn.proxy.tools.persenter

import api.request.AppHelper
import app.base.BaseMessagePresenter
import app.data.SpeedServer
import app.data.SpeedTestResult
import app.http.ClientHolder
import app.request.BaseRequest
import app.server.SpeedServerManager
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import speedtest.SpeedTestHost
import speedtest.SpeedTestSampleTask
import speedtest.SpeedTestStarter
import speedtest.SpeedTestUiResponseTask
import kotlin.jvm.internal.Ref

/**
 * The speed test: loads the speed servers, downloads a server's test file for up to 30 s while
 * [speedtest.SpeedTestProgressLambda] takes one KB/s sample a second, and shows their average.
 */
class SpeedTestPresenter : SyretorActivityBasePresenter<SpeedTestHost>() {
    /** When the running test began (set on its first progress call). */
    var startTime = 0L
    var speedTestTask: ClientHolder? = null
    /** The samples of the running test as text (what is stored per server IP), and as numbers. */
    val speedDataList = ArrayList<String>()
    val speedSamples = ArrayList<Float>()
    /** The servers the last [fetchServer] loaded. */
    val servers = ArrayList<SpeedServer>()
    /** The latency [stopTest] measured, in ms. */
    var ping = -1L

    /** Loads the speed servers of the signed-in user and hands them to the screen. */
    fun fetchServer() {
        launch {
            val user = AppHelper.user
            // Without a signed-in user no request is made, and the screen gets an empty list.
            val result = if (user == null) null else SpeedServerManager.fetchSpeedServers(user, PreferenceStore.getInstance().getLanguage())
            // Clearing before adding means a failed fetch also empties the list.
            servers.clear()
            result?.data?.let { servers.addAll(it) }
            // SpeedTestUiResponseTask kinds: 0 servers loaded, 3 replay done, 4 ping measured.
            BaseMessagePresenter.runWithPresenter(this@SpeedTestPresenter, SpeedTestUiResponseTask(this@SpeedTestPresenter, 0))
        }
    }

    /** Starts a new download test against [server]. */
    fun downloadingService(server: SpeedServer) {
        // A running download is cancelled first so two tests never feed the same samples.
        cancelDownloadingService()
        // startTime 0 lets the first progress call mark the start.
        startTime = 0L
        speedDataList.clear()
        speedSamples.clear()
        SpeedTestStarter(server, this, Ref.LongRef(), Ref.LongRef(), Ref.BooleanRef()).execute()
    }

    /** Replays a stored result of the last hours sample by sample, then shows its average. */
    fun downloadProgress(result: SpeedTestResult) {
        // Cancelled first so live samples do not mix with the replay.
        cancelDownloadingService()
        speedSamples.clear()
        launch {
            for (sample in result.speedDataList) {
                // Samples that do not parse as a number are skipped, not counted as 0.
                val speed = sample.toString().toFloatOrNull() ?: continue
                speedSamples.add(speed)
                // 100 ms per sample: a stored run of 30 samples replays in about 3 s.
                delay(SAMPLE_REPLAY_MS)
                BaseMessagePresenter.runWithPresenter(this@SpeedTestPresenter, SpeedTestSampleTask(speed, 1))
            }
            BaseMessagePresenter.runWithPresenter(this@SpeedTestPresenter, SpeedTestUiResponseTask(this@SpeedTestPresenter, 3))
        }
    }

    /** Measures the latency to [server] (a TCP connect to one of its ports) and shows it; -1 when unreachable. */
    fun stopTest(server: SpeedServer) {
        launch {
            ping = SpeedServerManager.probeRandomServer(server)
            BaseMessagePresenter.runWithPresenter(this@SpeedTestPresenter, SpeedTestUiResponseTask(this@SpeedTestPresenter, 4))
        }
    }

    /** The average of the samples taken so far, in KB/s (0 without samples). */
    fun averageSpeed(): Float = if (speedSamples.isEmpty()) 0f else speedSamples.sum() / speedSamples.size

    /** Cancels the running download, if any. */
    fun cancelDownloadingService() {
        val task = speedTestTask ?: return
        // Cleared before cancelling, so a second call finds nothing to cancel.
        speedTestTask = null
        // Only a BaseRequest can be cancelled; any other holder is just dropped.
        val request = task as? BaseRequest ?: return
        request.canceled = true
        request.detachCall()?.cancel()
    }

    companion object {
        const val SAMPLE_REPLAY_MS = 100L
    }
}
