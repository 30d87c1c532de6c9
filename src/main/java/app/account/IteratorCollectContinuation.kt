/*
 * Keeps owner.e's collector, iterator, current value and sink across suspensions; resuming records
 * the result and re-enters owner.e with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.billing2.PurchaseWrapper
import java.util.Iterator
import kotlin.coroutines.jvm.internal.ContinuationImpl

class IteratorCollectContinuation(
    val owner: SuspendFlow,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var collector: SuspendFlow? = null
    var value: Any? = null
    var iterator: Iterator<*>? = null
    var sink: PurchaseWrapper? = null
    var result: Any? = null
    var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit changes; the lower bits of state are preserved.
        state = state or Int.MIN_VALUE
        return owner.e(this)
    }
}
