/*
 * When invoked, queues one EventUploadTask on the handler's mThreadPool and returns without
 * waiting for the upload to run.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import app.network.RequestHandler

class SubmitUploadCoroutine(val value: RequestHandler, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The task's start time is the wall-clock time at submission, so a later run of the task
        // still carries this earlier time.
        this@SubmitUploadCoroutine.value.mThreadPool.submit(
            EventUploadTask(
                this@SubmitUploadCoroutine.enabled,
                this@SubmitUploadCoroutine.value,
                System.currentTimeMillis()
            )
        )
    }
}
