package app.host

import java.util.LinkedHashMap

/**
 * Holds the host and reads host.activity on every dispatch, so an activity set later is still
 * seen.
 */
class PermissionCallback(val host: ResultHost) {

    // The hosting activity gets the result when it handles results itself, otherwise the host does.
    fun dispatchResult(resultCode: Int, result: LinkedHashMap<*, *>) {
        (host.activity as? ActivityCallbacks)?.onResult(resultCode, result) ?: host.onResult(resultCode, result)
    }
}
