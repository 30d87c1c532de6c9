package app.region.check

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

/** The application-wide scope the start-up work (the region check) runs in, and the measured server delays. */
object AppStartTracker : CoroutineScope {
    /**
     * SupervisorJob: a failing child does not cancel its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob()

    /**
     * Stays null until the application sets it.
     */
    @JvmField
    var app: Application? = null

    /** Measured delay in ms per "ip:port". */
    @JvmField
    val delayCache = ConcurrentHashMap<String, Int>()
}
