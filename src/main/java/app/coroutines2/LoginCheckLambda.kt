/*
 * Checks once per presenter for a promotion matching the logged-in user and passes the result,
 * null included, to the view through CallbackDispatcher.
 */
package app.coroutines2

import api.request.AppHelper
import api.request.ServiceLocator
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import app.callbacks.CallbackDispatcher
import app.base.BaseMessagePresenter

import kotlinx.coroutines.CoroutineScope

class LoginCheckLambda(val presenter: MainPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (presenter.reLoginRequired) {
            return
        }
        val api = ServiceLocator.getConfigManager()
        // Needs a logged-in user; a null user throws here. A found notice sets reLoginRequired,
        // which makes later runs return early.
        val user = AppHelper.user!!
        val notice = api.getMatchingPromotion(user)
        if (notice != null) {
            presenter.reLoginRequired = true
        }
        BaseMessagePresenter.runWithPresenter(presenter, CallbackDispatcher(notice, 15))
    }
}
