package settings

import alravio.free.vpn.proxy.settings.MoreSettingsPresenter
import api.request.AppHelper
import api.request.ServiceLocator
import app.account.ui.SettingsResultHandler
import app.auth.UiEventCallback
import app.base.runWithPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the signed-in account (the more-settings screen's confirmed prompt); the screen shows the
 * outcome (SettingsResultHandler) and closes after a deletion. The last argument is unused.
 */
class SettingsCoroutine(
    private val presenter: MoreSettingsPresenter,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val user = AppHelper.getUser()
        // With no signed-in user this counts as a failed deletion, and the account API is never
        // called.
        val deleted = user != null && ServiceLocator.accountApi().deleteAccount(user.token).isSuccessful
        presenter.runWithPresenter(SettingsResultHandler(deleted, 3))
        // The closing event (21) is sent only after a successful deletion, and always after the
        // result message.
        if (deleted) presenter.runWithPresenter(UiEventCallback(21))
    }
}
