/*
 * Sends updateUserState the signed-in user's token; getAccountInfo's !! throws when no user is
 * signed in.
 */
package app.billing2

import api.request.ServiceLocator
import app.server.ServerResult
import kotlinx.coroutines.CoroutineScope

/** Refreshes the paying user's state on the backend. */
class ProductDetailsLambda(private val manager: PurchaseManager) : suspend (CoroutineScope) -> ServerResult {
    override suspend fun invoke(scope: CoroutineScope): ServerResult =
        ServiceLocator.getAccountApi().updateUserState(manager.getAccountInfo().token)
}
