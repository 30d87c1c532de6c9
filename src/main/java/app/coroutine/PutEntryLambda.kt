/*
 * Holds one key and value and, when invoked with a ScopeRef, puts that pair into it as an entry.
 */
package app.coroutine

import app.coroutines.PreferenceKey
import app.coroutines.ScopeRef

class PutEntryLambda(
    private val key: PreferenceKey,
    private val value: Any?,
) : suspend (ScopeRef) -> Unit {
    override suspend fun invoke(p1: ScopeRef) {
        p1.putEntry(key, value)
    }
}
