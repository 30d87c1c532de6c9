/*
 * Refreshes the account through AccountLoginManager, suspending until that finishes, then hands
 * the result to the presenter wrapped in an ActionHandler of type 0.
 */
package account

import app.account.AccountLoginManager
import alravio.free.vpn.proxy.account.presenter.AccountPresenter
import presenter.EventDispatcher

class LoadAccountCoroutine(private val isSignIn: Boolean, private val presenter: AccountPresenter) {
    suspend fun run() {
        val result = AccountLoginManager.refreshAccount(isSignIn)
        EventDispatcher.dispatch(presenter, ActionHandler(result, 0))
    }
}
