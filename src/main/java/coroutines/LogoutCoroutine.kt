package coroutines

import alravio.free.vpn.proxy.main.presenter.AccountPresenter
import app.coroutines2.logoutCoroutine
import app.data.UserInfo
import kotlinx.coroutines.CoroutineScope

/** The launch block that runs the account tab's [logoutCoroutine]; the last argument is unused. */
class LogoutCoroutine(
    private val userInfo: UserInfo,
    private val presenter: AccountPresenter,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs in the scope the launch hands in, with the user and presenter given at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.logoutCoroutine(userInfo, presenter)
}
