/*
 * Holds the suspended state of SessionRepository.collectSubscribers between resumptions, with the
 * fields carrying values across suspension points. The file-level suppression permits subclassing
 * the internal ContinuationImpl, and invokeSuspend stores the result, sets the sign bit of label
 * and re-enters collectSubscribers with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DependencyContinuation(
    val owner: SessionRepository,
    impl: ContinuationImpl?,
) : ContinuationImpl(
    impl,
) {
    var result: Any? = null
    var label: Int = 0
    var cache: Map<*, *>? = null
    var groups: Map<*, *>? = null
    var current: SessionEntry? = null
    var keys: Iterator<*>? = null
    var value: Any? = null
    var lock: Mutex? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.collectSubscribers(this)
    }
}
