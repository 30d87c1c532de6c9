/*
 * Saves owner.f's suspended state; each resume stores the result and re-enters owner.f with this
 * frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
    val owner: SuspendFlow,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var collector: SuspendFlow? = null
    var result: Any? = null
    var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit; the lower bits of state stay intact.
        state = state or Int.MIN_VALUE
        return owner.f(false, this)
    }
}
