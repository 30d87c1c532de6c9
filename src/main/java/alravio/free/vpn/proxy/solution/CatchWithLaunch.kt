package alravio.free.vpn.proxy.solution

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] in this screen's lifecycle scope; an exception it throws is printed, not rethrown. */
fun LifecycleOwner.catchWithLaunch(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch {
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the job still ends when the screen's scope is cancelled.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
