package app.coroutines

import java.util.concurrent.atomic.AtomicBoolean

suspend fun updatePreferences(currentPreferences: ScopeRef, block: suspend (ScopeRef) -> ScopeRef): ScopeRef {
    val result = block(currentPreferences)
    (result.frozenFlag.target as AtomicBoolean).set(true)
    return result
}
