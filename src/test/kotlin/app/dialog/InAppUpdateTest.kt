package app.dialog

import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.about.AboutActivity
import app.download.ApkDownloader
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
 * J36: an update that the backend's config offers is shown from the about page's "check update", downloaded,
 * checked by its md5 and handed to the installer; a download whose md5 differs is refused.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(what())
    }

    /** Offers version 2 (the app is 1) with an APK of 4096 bytes and [md5], checks for it on the about page and taps "update now". */
    private fun offerAndDownload(md5: String?, check: (AboutActivity, BackendStandIn) -> Unit) {
        val data = JSONObject(File("stubs/backend-data.json").readText())
        val apk = ByteArray(4096)
        val update = JSONObject().put("apk_version_code", 2).put("apk_version_name", "2.0").put("apk_url", "{base}/speed/4096")
            .put("apk_md5", md5 ?: MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) })
            .put("goto_gp", false).put("update_type", 1).put("bg_url", "")
            .put("target_version", JSONObject().put("list", JSONArray()).put("reversed", false))
            .put("target_country", JSONObject().put("list", JSONArray()).put("reversed", false))
            .put("what_is_new", JSONObject().put("describe", JSONArray()).put("content_list", JSONArray()))
        data.getJSONObject("config").getJSONObject("upgrade").put("list", JSONArray().put(update))
        val file = File("target/update-backend-data.json").apply { writeText(data.toString()) }
        val backend = BackendStandIn.start(0, file.path)
        System.setProperty("abc.backend", backend.base)
        try {
            val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            about.binding.tvCheckUpdate.performClick()
            waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            dialog.findViewById<android.view.View>(R.id.fuix_app_update_update_button)!!.performClick()
            waitFor { !dialog.isShowing }
            check(about, backend)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun offeredUpdateIsDownloadedCheckedAndHandedToTheInstaller() = offerAndDownload(null) { about, _ ->
        val installer = shadowOf(about).nextStartedActivity
        assertEquals(ApkInstaller::class.java.name, installer.component!!.className)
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
}
