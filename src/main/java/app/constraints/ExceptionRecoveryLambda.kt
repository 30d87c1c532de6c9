package app.constraints

import app.coroutines.ScopeRef
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * Kind 0 emits the first state of the array that is not [Constraints.NONE], else [Constraints.NONE].
 * Any other kind re-throws errors that are not I/O errors and emits a fallback value for I/O errors.
 */
class ExceptionRecoveryLambda(val kind: Int) {

    suspend fun invoke(collector: FlowCollector<Any?>, arg: Any?) {
        when (kind) {
            0 -> {
                val states = arg as Array<Constraint?>
                // An empty array, or one where every state is NONE, emits NONE; a null before any
                // other state is emitted as is.
                val first = states.firstOrNull { it != Constraints.NONE } ?: Constraints.NONE
                collector.emit(first)
            }
            else -> {
                val e = arg as Throwable
                // Errors other than I/O errors propagate out of the flow.
                if (e !is IOException) throw e
                collector.emit(ScopeRef(true))
            }
        }
    }
}
