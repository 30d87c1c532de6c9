/*
 * Dispatches on id to one of its deferred actions, casting state and task to the types that action
 * needs. The creator must therefore pair each id with matching objects, or the cast throws
 * ClassCastException. Most branches do one of three things: hand a result to a future, completion
 * source or listener list; run a wrapped runnable with extra setup; or schedule follow-up work.
 * Several branches lock the object they update while changing it. Ids other than 0 to 19 fall
 * through to tagging an array of views.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.activity.BackDispatcher
import app.activity.BackDispatcherRegistrar
import app.lottie.ResourceHolder
import app.request.RequestResult
import app.util5.LibraryEntryHolder
import app.util5.WorkId
import app.ui.pager.PurchaseExplainAdapter
import app.work.request.Processor
import app.work.request.StartStopToken
import app.work.request.TransferListener
import app.work.request.WorkerWrapper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import components.DeferredProvider
import components.ListProvider
import concurrent.PriorityThreadFactory
import concurrent.ResolvableTask
import dialog.UpdateFailureHandler
import dispatch.Priority
import font.FontCallbackHolder
import futures.CancelledFuture
import futures.ResultFuture
import futures.SettableFuture
import handlers.AsyncHandlers
import inject.ProviderHandler
import inject.ValueProvider
import listenable.InnerFuture
import listeners.ListenerCallback
import prefs.PrefWriter
import reports.ProcessThreadController
import resolvable.AppComparator
import scheduling.TokenHandler
import storage.WorkDatabase
import suppliers.ResultSupplier
import tagging.ViewTagger
import tracking.ResultHolder
import transport.ServiceEvent
import transport.TransportRegistry
import update.ApkDownloader
import workcore.RetryResult
import workutils.AsyncTaskState
import workutils.RunnableWrapper
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several small deferred actions; [id] selects the action, [state] and [task] are its inputs.
 */
class TaskRunnable(val id: Int, val state: Any?, val task: Any?) : Runnable {
    override fun run() {
        when (id) {
            // Finishes the job with the given parameters, passing false so the job is not
            // rescheduled.
            0 -> (state as JobInfoSchedulerService)
                .jobFinished(task as JobParameters?, false)
            1 -> (state as FontCallbackHolder).onTypefaceReady(task as Typeface?)
            2 -> {
                val downloader = state as ApkDownloader
                val result = task as RequestResult
                // The failure dialog appears only when the downloader has a callback; otherwise
                // the result is dropped.
                val callback = downloader.callback as UpdateFailureHandler?
                if (callback != null) {
                    callback.showUpdateFailureDialog(result.message)
                }
            }
            3 -> {
                val deferredProvider = state as DeferredProvider
                val provider = task as ValueProvider
                // A delegate other than EMPTY means a provider is already installed, so a second
                // call is rejected.
                if (deferredProvider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the pending handler and installing the delegate under one lock makes the
                // swap atomic, and the handler is then called outside the lock. A pending handler
                // must exist, or the !! throws.
                val handler: ProviderHandler? = synchronized(deferredProvider) {
                    val pending = deferredProvider.handler
                    deferredProvider.handler = null
                    deferredProvider.delegate = provider
                    pending
                }
                handler!!.handle(provider)
            }
            4 -> {
                val listProvider = state as ListProvider
                val provider = task as ValueProvider
                // While values is null, providers queue in pendingProviders; once values exists,
                // the provider's value is added immediately, under the same lock.
                synchronized(listProvider) {
                    if (listProvider.values == null) {
                        listProvider.pendingProviders.add(provider)
                    } else {
                        listProvider.values!!.add(provider.get())
                    }
                }
            }
            5 -> {
                val threadFactory = state as PriorityThreadFactory
                // Priority and StrictMode policy are set on the current thread before the wrapped
                // runnable runs; a null policy leaves the thread's policy unchanged.
                Process.setThreadPriority(threadFactory.priority)
                val threadPolicy = threadFactory.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (task as Runnable).run()
            }
            6 -> {
                val callable = state as Callable<*>
                val settableFuture: AppComparator = (task as ResourceHolder).value as ResolvableTask
                // The callable's return value completes the task, and any Exception it throws
                // fails the task instead of escaping run().
                try {
                    settableFuture.complete(callable.call())
                } catch (e: Exception) {
                    settableFuture.fail(e)
                }
            }
            7 -> {
                val remove = false
                (state as PrefWriter).put(task as String?, remove)
            }
            8 -> {
                val processor = state as Processor
                val workId = task as WorkId?
                synchronized(processor.lock) {
                    // Each listener is told that the work id finished with false, while
                    // processor.lock is held.
                    val iterator: Iterator<Any?> = (processor.listeners as ArrayList<*>).iterator()
                    while (iterator.hasNext()) {
                        val next: TransferListener = iterator.next() as TransferListener
                        next.onFinished(workId, false)
                    }
                }
            }
            9 -> {
                val workerWrapper: WorkerWrapper = state as WorkerWrapper
                val settableFuture: SettableFuture<*> = task as ResultFuture<*>
                // Cancellation is propagated in one direction only: if the wrapper's result is a
                // CancelledFuture, the given future is cancelled; otherwise it is left alone.
                if (workerWrapper.resultFuture.result is CancelledFuture) {
                    settableFuture.cancel(true)
                }
            }
            10 -> {
                val stopWorkRunnable = state as TokenHandler
                val token: StartStopToken = task as StartStopToken
                (stopWorkRunnable.launcher as LibraryEntryHolder).stopWork(token, 3)
            }
            11 -> {
                val forceStopRunnable = state as ProcessThreadController
                try {
                    // Builds the service event at Priority.HIGHEST and uploads it, swallowing any
                    // Exception. The latch is counted down after the try, so waiting threads are
                    // released whether or not the upload worked.
                    val workDatabase: WorkDatabase = forceStopRunnable.workDatabase
                    val priority = Priority.HIGHEST
                    val serviceEvent: ServiceEvent =
                        (workDatabase.serviceEvent as ServiceEvent).withPriority(priority)
                    TransportRegistry.getInstance().uploader.upload(serviceEvent, 1)
                } catch (e: Exception) {
                    // Upload failures are ignored.
                }
                (task as CountDownLatch).countDown()
            }
            12 -> {
                val list: List<ListenerCallback> = state as List<ListenerCallback>
                val result: ResultHolder = task as ResultHolder
                val iterator: Iterator<ListenerCallback> = list.iterator()
                // Every listener receives the holder's current value, which is read separately for
                // each listener.
                while (iterator.hasNext()) {
                    val next: ListenerCallback = iterator.next()
                    next.onChanged(result.currentValue)
                }
            }
            13 -> {
                val taskState = state as AsyncTaskState
                val resultFuture = task as ResultFuture<Any?>
                // The worker starts only if the outer future was not already cancelled; otherwise
                // the result future is cancelled too, and startAsync is never called.
                if (taskState.future.result !is CancelledFuture) {
                    resultFuture.completeFrom(taskState.worker.startAsync())
                } else {
                    resultFuture.cancel(true)
                }
            }
            14 -> {
                val runnable = task as Runnable
                val runnableWrapper = state as RunnableWrapper
                // scheduleNext runs in finally, so the chain moves on even when the runnable
                // throws, and the exception still propagates.
                try {
                    runnable.run()
                } finally {
                    runnableWrapper.scheduleNext()
                }
            }
            15 -> {
                val constraintTrackingWorker = state as ConstraintTrackingWorker
                val innerFuture = task as InnerFuture
                // The flag check and the completion happen in one synchronized block on the same
                // monitor, so they cannot interleave with other code that locks it.
                synchronized(constraintTrackingWorker.p) {
                    if (constraintTrackingWorker.q) {
                        constraintTrackingWorker.r.complete(
                            RetryResult(),
                        )
                    } else {
                        constraintTrackingWorker.r.completeFrom(innerFuture)
                    }
                }
            }
            16 -> {
                val componentActivity = state as ComponentActivity
                val backDispatcher = task as BackDispatcher
                componentActivity.c.a(
                    BackDispatcherRegistrar(
                        backDispatcher,
                        componentActivity,
                    ),
                )
            }
            17 -> {
                val purchaseExplainAdapter = state as PurchaseExplainAdapter
                val linearLayoutManager = task as LinearLayoutManager
                // Start near the middle of the looping list, aligned to its first item
                val size = (1073741823 - 1073741823 % (purchaseExplainAdapter.items as ArrayList<*>).size)
                    .toInt()
                linearLayoutManager.x = size
                linearLayoutManager.y = 0
                val savedState = linearLayoutManager.z
                if (savedState != null) {
                    savedState.c = -1
                }
                linearLayoutManager.p0()
            }
            18 -> {
                val taskCompletionSource = task as TaskCompletionSource<Any?>
                val supplier = state as ResultSupplier
                try {
                    // The supplier's result, or any Exception it throws, settles the completion
                    // source.
                    taskCompletionSource.setResult(supplier.compute())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            19 -> {
                val jitterRange: Long = 1000
                // On API 28 and above, the main-looper handler comes from
                // AsyncHandlers.createAsync; older releases use a plain Handler.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.createAsync(
                        Looper.getMainLooper(),
                    )
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Delay by 5 seconds plus a random jitter
                val nextInt: Int = Random().nextInt(Math.max(jitterRange.toInt(), 1))
                val delayedTask = androidx.appcompat.app.j_2(task as Context?, 1)
                handler.postDelayed(delayedTask, 5000 + nextInt.toLong())
            }
            else -> {
                val viewTagger = state as ViewTagger
                val views = task as Array<View>
                // A tag id of -1 disables that step. Otherwise every view gets System.nanoTime()
                // under the timestamp id, and its tag under the clear id is set to null.
                if (viewTagger.timestampTagId != -1) {
                    for (view in views) {
                        view.setTag(viewTagger.timestampTagId, System.nanoTime())
                    }
                }
                if (viewTagger.clearTagId != -1) {
                    var index = 0
                    while (index < views.size) {
                        views[index].setTag(viewTagger.clearTagId, null)
                        index += 1
                    }
                }
            }
        }
    }
}
