package app.server

import api.request.AppHelper
import app.data.SyncInfo
import app.data.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {

    @Test
    fun anonymousLoginThenSyncThroughSignedRequests() = runBlocking {
        // what the application's start sets up (the manifest does not name ITop yet)
        com.syretor.android.framework.ContextProvider._context = org.robolectric.RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        try {
            val login = AccountApiImpl.anonymousLogin()
            assertTrue(login.toString(), login.isSuccessful)
            val user = login.data as UserInfo
            assertEquals(user, AppHelper.user)
            assertTrue(user.token.isNotEmpty())
            AppHelper.userData = null
            val sync = AccountApiImpl.sync("en")
            assertTrue(sync.toString(), sync.isSuccessful)
            assertEquals("DE", (sync.data as SyncInfo).countryCode)
            // a signed request without a valid token is refused with the server's error type
            assertEquals("bad_token", AccountApiImpl.updateUserState("no-such-token").errorType)
        } finally {
            backend.stop()
        }
    }
}
