package account

import alravio.free.vpn.proxy.account.presenter.AccountPresenter
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import alravio.free.vpn.proxy.settings.MoreSettingsPresenter
import api.request.AppHelper
import app.account.AccountLoginManager
import app.auth.signUp
import app.server.AccountApiImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsCoroutine
import stubs.backend.BackendStandIn

/** J21 + J22: logout ends the session on the backend; a deleted account can no longer sign in. */
@RunWith(RobolectricTestRunner::class)
class AccountEndTest {
    @Test
    fun logoutAndDeletionReachTheBackend() = runBlocking {
        // what the application's start sets up (the manifest does not name ITop yet)
        com.syretor.android.framework.ContextProvider._context = org.robolectric.RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            assertTrue(AccountApiImpl.anonymousLogin().isSuccessful)
            val user = AppHelper.user!!
            LogoutCoroutine(user, AccountPresenter()).run()
            assertNull(AppHelper.user)
            assertEquals("bad_token", AccountApiImpl.updateUserState(user.token).errorType)

            signUp("eve@example.org", "secret1", SignInUpPresenter())
            assertTrue(AccountLoginManager.loginAccount("eve@example.org", "secret1").isSuccessful)
            SettingsCoroutine(MoreSettingsPresenter(), null).invoke(this)
            assertEquals("bad_email", AccountLoginManager.loginAccount("eve@example.org", "secret1").errorType)
        } finally {
            backend.stop()
        }
    }
}
