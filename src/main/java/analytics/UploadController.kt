package analytics

import app.network.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * Drives uploads of the local analytics queue: [runAsync] starts a pass (EventUploadTask on [mThreadPool]);
 * a pass re-posts [scheduledRunnable] a minute later; ScheduledToggle switches uploading off and on.
 */
abstract class UploadController : CoroutineScope {
    /**
     * With SupervisorJob, one failed child does not cancel the others.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    @Volatile
    private var uploadEnabled = true

    /**
     * A single thread, so upload passes run one after another.
     */
    val mThreadPool: ExecutorService = Executors.newSingleThreadExecutor()

    /** The queue BaseApplication.initApp opened. */
    val mAnalyticsDatabase: AnalyticsDatabase get() = AnalyticsEvents.mAnalyticsDatabase

    /**
     * Both runnables check the flag when they run, so turning uploads off also stops runs already
     * posted.
     */
    val scheduledRunnable = Runnable { if (uploadEnabled) runAsync(true) }
    val retryRunnable = Runnable { if (uploadEnabled) runAsync(true) }

    fun setEnabled(enabled: Boolean) {
        uploadEnabled = enabled
    }

    abstract fun runAsync(enabled: Boolean)
}
