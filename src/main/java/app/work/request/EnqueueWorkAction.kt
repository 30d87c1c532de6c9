/*
 * Enqueues one WorkRequest as unique work and runs the enqueue synchronously on the calling
 * thread, with the OperationImpl receiving the outcome.
 */
package app.work.request

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable

class EnqueueWorkAction(
    val request: WorkRequest,
    val processor: WorkManagerImpl,
    val workSpecId: String,
    val executor: OperationImpl
) : () -> Unit {

    override fun invoke() {
        val requests = listOf(request)
        // workSpecId serves as the unique work name, and KEEP leaves any unfinished work already
        // under that name in place.
        val body = WorkContinuationImpl(processor, workSpecId, ExistingWorkPolicy.KEEP, requests)
        val runnable = EnqueueRunnable(body, executor)
        runnable.run()
    }
}
