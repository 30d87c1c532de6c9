package app.work.request

import app.work.core.WorkRequest
import app.work.model.SessionReceiver
import app.work.utils.EnqueueRunnable

/**
 * Wraps a single request into an EnqueueRequest and runs it at once on the calling thread; nothing
 * is queued or deferred here.
 */
class EnqueueWorkAction(
    val request: WorkRequest,
    val processor: WorkManagerHelper,
    val workSpecId: String,
    val executor: SessionReceiver
) : () -> Unit {

    override fun invoke() {
        val requests = listOf(request)
        val body = EnqueueRequest(processor, workSpecId, 2, requests)
        val runnable = EnqueueRunnable(body, executor)
        runnable.run()
    }
}
