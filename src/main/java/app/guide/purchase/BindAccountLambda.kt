/*
 * Logs the user into an account before a guide-screen purchase and then either starts payment or
 * offers a retry. The login runs on the IO dispatcher, and the code resumes on the caller's
 * context to touch the activity. On success the bound e-mail is kept in AppHelper and payment
 * starts with a kind-0 PurchaseResultHandler. On failure a dialog's Retry button uses a kind-2
 * handler, which dismisses the dialog and calls activity.startSubscription with the same product.
 */
package app.guide.purchase

import app.account.AccountLoginManager
import app.billing2.PurchaseManager
import api.request.AppHelper
import app.dialog.TipsDialog
import logging.Logger
import billing.product.ProductConfig
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.guide.GuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindAccountLambda(
    private val activity: GuideActivity,
    private val product: ProductConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends here until login finishes, so loginResult is always set before the
        // branch below reads it.
        val loginResult = withContext(Dispatchers.IO) {
            AccountLoginManager.login()
        }
        if (loginResult.isSuccessful) {
            // The bound e-mail waits for the main screen, which shows it once.
            AppHelper.bindSuccessEmail = loginResult.bindSuccessEmail
            // Kind 0 makes the handler treat its argument as an AccountStatus and decide between
            // success, unavailable and retry.
            PurchaseManager.startPayment(
                activity,
                product,
                PurchaseResultHandler(activity, product, 0)
            )
        } else {
            TipsDialog(activity).also {
                it.setTitleText(R.string.app_name)
                val message = activity.getString(R.string.purchase_bind_fail_no_account)
                it.setContent(message)
                // Kind 2 casts the value it gets to a Dialog, dismisses it and starts the
                // subscription again.
                it.setConfirmButton(R.string.retry, PurchaseResultHandler(activity, product, 2))
                it.showCloseButton = true
            }.show()
        }
    }
}
