package speedtest

import alravio.free.vpn.proxy.tools.SpeedTestActivity

/** Shows one speed sample ([speed] KB/s) on the gauge and as text; [kind] names the call site. */
class SpeedTestSampleTask(val speed: Float, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The argument must be the speed-test screen; any other type throws ClassCastException.
        val activity = arg as SpeedTestActivity
        activity.updateDashboard(speed)
        activity.binding.tvSpeedService.text = activity.formatSpeed(speed)
    }
}
