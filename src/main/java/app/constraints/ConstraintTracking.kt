package app.constraints

import callback.CallbackDispatcher
import app.flow.CombinedFlow
import app.flow.ConstraintCollector
import app.flow.Flows
import logging.Logger
import app.util5.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

const val INITIAL_STATE = 0

/** Log tag of the constraints tracker. */
internal val LOG_TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

/**
 * Starts a job on [dispatcher] that collects the constraint states of [workSpec]
 * from the matching controllers and passes them to [listener].
 */
fun CallbackDispatcher.launchTracker(
    workSpec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintsListener
): Job {
    // Cancelling the returned job cancels the scope and stops the collection.
    val job = Job()
    // The dispatcher sets the thread the collection runs on.
    val scope = CoroutineScope(dispatcher.plus(job))
    with(scope) {
        launch {
            // Controllers that don't constrain workSpec are left out of the combined flow.
            val flows = target
                .filter { it.isConstrained(workSpec) }
                .map { it.constraintUpdates() }
            val combine = Flows.combine(CombinedFlow(flows.toList().toTypedArray()))
            combine.collect(ConstraintCollector(2, listener, workSpec))
        }
    }
    return job
}
