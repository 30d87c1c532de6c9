package speedtest

import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import app.base.BaseMessagePresenter
import app.callbacks.ViewActionHandler

/**
 * The speed test's steps on the screen, by [kind]: 0 the servers arrived, 1 the download failed (also
 * the download's error callback), 2 and 3 the test ended (show the average), 4 the latency is known.
 */
class SpeedTestUiResponseTask(val presenter: SpeedTestPresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        if (kind == 1 && arg !is SpeedTestActivity) {
            // Called by the download with its error: the failure UI runs on the screen.
            BaseMessagePresenter.runWithPresenter(presenter, this)
            // Returning here keeps the cast below from meeting the error argument.
            return
        }
        val activity = arg as SpeedTestActivity
        // Kinds 2 and 3, and any kind not listed, fall to else and show the average.
        when (kind) {
            0 -> {
                activity.loadingDialog.dismiss()
                activity.serviceList.clear()
                activity.serviceList.addAll(presenter.servers)
                // With no servers the dialog is dismissed and the list emptied, but the current
                // selection is kept.
                val server = presenter.servers.firstOrNull() ?: return
                activity.selectedServer = server
                // For example, city Paris in France shows "Paris(France)", with no space before
                // the parenthesis.
                activity.binding.serviceName.text = server.cityName + "(" + server.countryName + ")"
                activity.binding.imFreeAndVip.setImageResource(if (server.isVip) R.drawable.ic_icon_list_vip else R.drawable.ic_icon_list_free)
            }
            1 -> ViewActionHandler(11)(activity)
            // This shows the ping value, a space, then the unit from the string resource.
            4 -> activity.binding.tvPing.text = "${presenter.ping} ${activity.getString(R.string.server_list_dialog_ping)}"
            else -> activity.showSpeedResult(presenter.averageSpeed())
        }
    }
}
