package app.billing2

import app.billing.BillingConnector
import app.billing.QueryProductDetailsParams
import coroutines.CoroutineLauncher

class PurchaseLoadTask {

    suspend fun execute() : Any {
        // The connect request is made with the new scope, and the call suspends until that scope
        // yields its result.
        return CoroutineLauncher.createScope().also {
            BillingConnector.getInstance().connect(QueryProductDetailsParams(it, null))
        }.awaitResult()
    }

}
