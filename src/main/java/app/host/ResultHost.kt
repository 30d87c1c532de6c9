package app.host

import android.app.Activity
import app.region.check.OptionsBuilder

class ResultHost : ActivityCallbacks {

    /**
     * While this is null, PermissionCallback sends every result back to this host.
     */
    var activity: Activity? = null

    val forwarder = PermissionCallback(this)

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun onDetach() {
        activity = null
    }

    // Nothing to do here; results are only consumed by hosting activities.
    final override fun onResult(resultCode: Int, result: Map<*, *>) {
    }

    final override fun onBuilder(i: Int, builder: OptionsBuilder) {

    }
}
