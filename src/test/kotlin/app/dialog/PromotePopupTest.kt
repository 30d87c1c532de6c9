package app.dialog

import account.Screens
import api.request.AppHelper
import app.callbacks.CallbackDispatcher
import app.data.UserInfo
import inject.AdTracker
import java.security.MessageDigest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** The main screen's popup promotion (kind 14, as the start-up check hands on a matched popup) downloads the promoted app, checks its md5 and hands it to the installer. */
@RunWith(RobolectricTestRunner::class)
class PromotePopupTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn.start(0, "stubs/backend-data.json")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun thePopupDownloadsThePromotedAppAndHandsItToTheInstaller() {
        AppHelper.user = UserInfo(1, 1L, "", "", 1, 0L, "t", 0, "", "", 5, false)
        val activity = Screens.mainScreen().get()
        // The digest of 1000 zero bytes, the same count that /speed/1000 serves, so the md5 check
        // passes.
        val md5 = MessageDigest.getInstance("MD5").digest(ByteArray(1000)).joinToString("") { "%02x".format(it) }
        val popup = AdTracker.parse(JSONObject("""{"promote_type":1,"apk_md5":"$md5","apk_download_url":"${backend.base}/speed/1000",
            "target_user":"0","title":[{"lan":"en","txt":"Try"}],"desc":[{"lan":"en","txt":"An app"}],"button_desc":[{"lan":"en","txt":"Get"}]}"""))

        CallbackDispatcher(popup, 14)(activity)
        val dialog = ShadowDialog.getLatestDialog() as ProgressHolder
        assertTrue(dialog.isShowing)
        // "Get" is the button_desc text for language en in the JSON above.
        Screens.tapInDialog("Get")
        Screens.waitFor("the download to end") { !dialog.isShowing }
        assertFalse("the download did not end", dialog.isShowing)
        // Drains every started activity, because the main screen may have started others before
        // the installer.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        val install = started.single { it.component?.className == "com.syretor.android.framework.uix.ApkInstaller" }
        assertTrue(install.getStringExtra("apk_path")!!.endsWith("main_app_promote.apk"))
    }
}
