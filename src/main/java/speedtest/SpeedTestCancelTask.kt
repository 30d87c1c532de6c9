package speedtest

import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine block that cancels the running speed test (after a failure). */
class SpeedTestCancelTask(
    private val presenter: SpeedTestPresenter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; cancelling runs in the context the coroutine was launched in.
     */
    override suspend fun invoke(scope: CoroutineScope) = presenter.cancelDownloadingService()
}
