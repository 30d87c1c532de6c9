package app.host

import app.region.check.OptionsBuilder

/** What a screen hands results to: results of the requests it started, and option building. */
interface ActivityCallbacks {
    fun onResult(requestCode: Int, result: Map<*, *>)
    /**
     * The default does nothing, so screens need only implement onResult.
     */
    fun onBuilder(id: Int, builder: OptionsBuilder) {}
}
