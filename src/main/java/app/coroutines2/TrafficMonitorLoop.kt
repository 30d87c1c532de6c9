/*
 * Loops until presenter.isConnected turns false, and the delay makes each pass take about one
 * second. Each pass hands a TrafficStatsUpdate to the presenter.
 */
package app.coroutines2

import app.base.BaseMessagePresenter
import app.data.TimeUtil
import com.syretor.android.framework.ContextProvider
import app.util2.DateUtils
import alravio.free.vpn.proxy.base.vpn.VPNNative
import alravio.free.vpn.proxy.main.presenter.MainNewPresenter
import prefs.PreferenceStore
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// While connected, measures the traffic over one second and shows it with the elapsed connection time.
internal class TrafficMonitorLoop(private val presenter: MainNewPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (presenter.isConnected) {
            // Time since connecting is the current time minus the stored vpn_connect_time. If none
            // is stored, the default 0 leaves the raw current time.
            val elapsed = TimeUtil.now() - PreferenceStore.getInstance().getLong("vpn_connect_time", 0L)
            val resources = ContextProvider.mContext.resources
            val configuration = resources.configuration
            val locList = ArrayList<Locale>()
            for (i in 0 until configuration.locales.size()) {
                locList.add(configuration.locales[i])
            }
            val duration = DateUtils.formatDate(
                elapsed,
                "HH:mm:ss",
                locale = locList[0]
            )
            // Reading the counters before and after the one-second delay turns their difference
            // into a per-second amount; for example, 1200 before and 4200 after gives 3000.
            val upBefore = VPNNative.upLoadLen()
            val downBefore = VPNNative.downLoadLen()
            delay(1000L)
            val up = VPNNative.upLoadLen()
            val down = VPNNative.downLoadLen()
            // Checked again because the connection may have dropped during the delay, in which
            // case the sample is not shown.
            if (presenter.isConnected) {
                BaseMessagePresenter.runWithPresenter(
                    presenter,
                    TrafficStatsUpdate(presenter, down, downBefore, up, upBefore, duration)
                )
            }
        }
    }
}
