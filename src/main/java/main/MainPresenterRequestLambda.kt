package main

import app.coroutines2.AccountLoginLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's background request (run on IO) after the web billing page closes (kind 2): the user
 * is logged in again and the server list reloaded, so a purchase made there shows. [continuation] is the
 * launcher's unused slot.
 */
class MainPresenterRequestLambda(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * kind is not read here; every run performs the same login and reload through
     * AccountLoginLambda.
     */
    override suspend fun invoke(scope: CoroutineScope) = AccountLoginLambda()(scope)
}
