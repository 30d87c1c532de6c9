package app.dialog

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.about.AboutActivity
import app.download.ApkDownloader
import app.server.RemoteConfigManager
import kotlinx.coroutines.runBlocking
import android.os.Looper
import com.syretor.android.framework.uix.ApkInstaller
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import java.io.File
import java.security.MessageDigest

/**
 * An update that the backend's config offers is shown from the about page's "check update", downloaded,
 * checked by its md5 and handed to the installer; a download whose md5 differs is refused. The main screen offers an
 * optional update at most once in four hours.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    /** A backend stand-in whose config offers version 2 (the app is 1) of [type] with an APK of 4096 bytes and [md5]. */
    private fun backendOffering(md5: String?, type: Int = 1): BackendStandIn {
        // Only the upgrade list is rewritten; the rest of the stub data is served unchanged.
        val data = JSONObject(File("stubs/backend-data.json").readText())
        val apk = ByteArray(4096)
        // The digest is taken over 4096 zero bytes, so a null md5 matches only when the download
        // at /speed/4096 is exactly that.
        val update = JSONObject().put("apk_version_code", 2).put("apk_version_name", "2.0").put("apk_url", "{base}/speed/4096")
            .put("apk_md5", md5 ?: MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) })
            .put("goto_gp", false).put("update_type", type).put("bg_url", "")
            .put("target_version", JSONObject().put("list", JSONArray()).put("reversed", false))
            .put("target_country", JSONObject().put("list", JSONArray()).put("reversed", false))
            .put("what_is_new", JSONObject().put("describe", JSONArray()).put("content_list", JSONArray()))
        // The list holds only this entry, so the check cannot pick some other update.
        data.getJSONObject("config").getJSONObject("upgrade").put("list", JSONArray().put(update))
        // Written under target/ so the stub source is never changed; every call overwrites it.
        val file = File("target/update-backend-data.json").apply { writeText(data.toString()) }
        return BackendStandIn.start(0, file.path)
    }

    /** Checks for the offered update on the about page and taps "update now". */
    private fun offerAndDownload(md5: String?, check: (AboutActivity, BackendStandIn) -> Unit) {
        val backend = backendOffering(md5)
        try {
            val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            Screens.tap(about.window.decorView, about.getString(R.string.check_for_update))
            Screens.waitFor("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            Screens.tapInDialog(dialog.context.getString(R.string.update_now))
            // The dialog closes when the download ends, whether the md5 check passed or failed.
            Screens.waitFor("the download to end") { !dialog.isShowing }
            check(about, backend)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun offeredUpdateIsDownloadedCheckedAndHandedToTheInstaller() = offerAndDownload(null) { about, _ ->
        val installer = shadowOf(about).nextStartedActivity
        assertEquals(ApkInstaller::class.java.name, installer.component!!.className)
        // The installer receives the saved file's path, and its length of 4096 shows the whole
        // body was written.
        val apk = File(installer.getStringExtra("apk_path")!!)
        assertEquals(4096L, apk.length())
    }

    @Test
    fun downloadWithAnotherMd5IsRefused() = offerAndDownload("0123456789abcdef0123456789abcdef") { about, backend ->
        assertEquals(null, shadowOf(about).nextStartedActivity)
        val failure = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(failure.isShowing)
        assertFalse(File(ApkDownloader(about, backend.base + "/speed/4096", "").filePath()).exists())
    }

    @Test
    fun mainScreenOffersAnOptionalUpdateOncePerFourHours() {
        val backend = backendOffering(null)
        try {
            // Loads the crafted config before the main screen starts, so the screen's check sees
            // the update.
            runBlocking { RemoteConfigManager.requestConfigUpdate(true) }
            val main = Screens.mainScreen()
            fun offered() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>()
            Screens.waitFor("the update offer") { offered().size == 1 }
            // Closes the optional offer; the resume below must not bring a second one.
            Screens.tap(offered()[0].findViewById<android.view.View>(R.id.fuix_app_update_close_button)!!)
            main.pause().resume()
            // Idles the looper with short sleeps, so an offer posted late or from another thread
            // has time to appear before counting.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(1, offered().size)
        } finally {
            backend.stop()
        }
    }
}
