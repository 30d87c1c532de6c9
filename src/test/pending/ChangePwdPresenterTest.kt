package alravio.free.vpn.proxy.account.presenter

import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import app.account.AccountLoginManager
import app.auth.signUp
import app.location.db.AppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** J18 + J20: a signed-up account signs in; after a password change the old password is refused. */
@RunWith(RobolectricTestRunner::class)
class ChangePwdPresenterTest {
    @Test
    fun newPasswordSignsInAndTheOldOneIsRefused() = runBlocking {
        // what the application's start sets up (the manifest does not name ITop yet)
        com.syretor.android.framework.ContextProvider._context = org.robolectric.RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            signUp("bob@example.org", "secret1", SignInUpPresenter())
            assertTrue(AccountLoginManager.loginAccount("bob@example.org", "secret1").isSuccessful)
            ChangePwdPresenter().changePwd("secret1", "secret2")
            // the request runs on the IO dispatcher; the stored password changes once it succeeded
            withTimeout(10_000) { while (AppConfig.instance.password != "secret2") delay(50) }
            assertEquals("bad_password", AccountLoginManager.loginAccount("bob@example.org", "secret1").errorType)
            assertTrue(AccountLoginManager.loginAccount("bob@example.org", "secret2").isSuccessful)
        } finally {
            backend.stop()
        }
    }
}
