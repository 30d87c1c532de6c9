package ping

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Probes a VPN server port with one [ServerRequest] kind. */
object RegionChecker {
    /**
     * Connect and receive timeout in ms, the same for every probe.
     */
    private const val TIMEOUT = 3_000

    /** The probe's time in ms, or -1 when the port does not answer that way. */
    suspend fun check(ip: String, port: Int, request: ServerRequest): Long = withContext(Dispatchers.IO) {
        // The time includes socket setup. Any exception, timeouts included, gives -1, so 0 ms is a
        // valid answer.
        val start = System.currentTimeMillis()
        try {
            request.probe(ip, port, TIMEOUT)
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            -1L
        }
    }
}
