/*
 * Wires each of the battery screen's three views to its own BatteryClickListener, told apart by
 * kind: 0 goes to settings, 1 closes the screen, 2 explains how it works.
 */
package alravio.free.vpn.proxy.battery

import android.os.Bundle
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.LayoutBatteryPlanBinding
import app.battery.BatteryClickListener

/** The once-a-day battery-optimisation screen MainActivityNew opens: go to settings, how it works, close. */
class BatteryOptimizationActivity : BaseVBActivity<LayoutBatteryPlanBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvGoToSettings.setOnClickListener(BatteryClickListener(this, 0))
        binding.imBatteryClose.setOnClickListener(BatteryClickListener(this, 1))
        binding.tvHowDoes.setOnClickListener(BatteryClickListener(this, 2))
    }
}
