/*
 * Applies one traffic sample to the main fragment. The presenter formats the download and upload
 * differences, the speed views are shown and the smart message is hidden. The connection time goes
 * into tvCon1, the same view that shows the connecting text.
 */
package app.coroutines2

import account2.MainFragment
import android.view.View
import alravio.free.vpn.proxy.main.presenter.MainNewPresenter
import kotlin.Unit

internal class TrafficStatsUpdate(
    private val presenter: MainNewPresenter,
    private val downTotal: Int,
    private val downPrevious: Int,
    private val upTotal: Int,
    private val upPrevious: Int,
    private val connectTime: String,
) : Function1<Any?, Unit> {
    override fun invoke(target: Any?) {
        val mainFrag = target as MainFragment
        // For example, downTotal 5000 and downPrevious 2000 pass 3000 to formatSpeed.
        val downSpeed = MainNewPresenter.formatSpeed(presenter, downTotal - downPrevious)
        val upSpeed = MainNewPresenter.formatSpeed(presenter, upTotal - upPrevious)
        val time = connectTime
        mainFrag.binding!!.tvDown.setVisibility(View.VISIBLE)
        mainFrag.binding!!.tvUp.setVisibility(View.VISIBLE)
        mainFrag.binding!!.tvSmartMessage.setVisibility(View.GONE)
        mainFrag.binding!!.tvDown.setText(downSpeed)
        mainFrag.binding!!.tvUp.setText(upSpeed)
        mainFrag.binding!!.tvCon1.setText(time)
    }
}
