/*
 * Checks the feedback form in two ways. The first test runs the full path against BackendStandIn:
 * two pictures are chosen through the thumbnail tiles' document picker, the form is filled and
 * sent, and then the posted feedback and the single zip upload the backend recorded are inspected.
 * The second test needs no backend. It shows that the send button's enabling and the checks made
 * on tap stop a bad form before any loading dialog appears. Both tests set the network state to
 * ACTIVE before building the activity, so the form sees a connection.
 */
package alravio.free.vpn.proxy.feedback

import account.Screens
import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import alravio.free.vpn.proxy.R
import app.logger.XLogger
import app.util2.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import state.ConnectionState
import stubs.backend.BackendStandIn
import java.io.File
import java.util.zip.ZipInputStream

/** A feedback with two pictures, picked through the form's own picture tiles, reaches the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackWithTwoPicturesReachesTheBackend() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            NetworkUtils.networkState = ConnectionState.ACTIVE
            // The device report names the app's signer; Robolectric installs the app unsigned, a device never does.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
                SigningInfo(2, listOf(Signature("3082")), emptyList(), null)
            val controller = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
            val activity = controller.get()
            val b = activity.binding
            for (i in 0..1) {
                val file = File(activity.cacheDir, "shot$i.png")
                // The widths differ (60 and 61 pixels), so the two PNG files are not identical.
                file.outputStream().use { Bitmap.createBitmap(60 + i, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Idling the main looper lets the thumbnail list lay out, so a view holder exists
                // at position i before it is tapped.
                shadowOf(Looper.getMainLooper()).idle()
                Screens.tap(b.thumbnailList.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<android.view.View>(R.id.thumbnail)!!)
                // Tapping the tile must start the picker for a result. The test answers with the
                // file's URI, as if that document had been chosen.
                val picker = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                // The adapter gains one item per accepted picture, so after pass i it holds i + 1
                // items.
                Screens.waitFor("the picture") { activity.thumbnailAdapter.items.size == i + 1 }
            }
            // Position 1 of the type spinner is what the backend receives as "Slow speed".
            b.questionType.setSelection(1)
            b.emailInput.setText("user@example.com")
            b.contentInput.setText("The connection drops every few minutes when I use the app on mobile data.")
            b.privacySelector.isChecked = true
            assertTrue(b.send.isEnabled)
            Screens.tap(activity.window.decorView, activity.getString(R.string.send))
            Screens.waitFor("the form to close") { activity.isFinishing }

            // single() fails if the form posted no feedback or more than one.
            val sent = backend.feedback.single()
            assertEquals("Slow speed", sent.getString("type"))
            assertEquals("user@example.com", sent.getString("email"))
            // The feedback points at the first stored upload, so the zip has been uploaded by the
            // time the feedback is posted.
            assertEquals(backend.base + "/files/uploads/1", sent.getString("file_url"))
            // Only the entry names of the one uploaded zip are read. The pictures go in under
            // their tile positions, not under shot0 and shot1.
            val names = ZipInputStream(backend.uploads.single().inputStream()).use { z -> generateSequence { z.nextEntry?.name }.toList() }
            assertTrue(names.toString(), names.containsAll(listOf("thumbnail_0.png", "thumbnail_1.png", "device.log")))
            // The app's log database goes out in the upload and stays: logging goes on in it.
            val logDatabase = File(XLogger.dbRecorder.logDatabase.path)
            assertTrue(names.toString(), logDatabase.name in names)
            assertTrue(logDatabase.exists())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun formIsSentOnlyWithATypeAValidEmailAndFiftyCharacters() {
        NetworkUtils.networkState = ConnectionState.ACTIVE
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val b = activity.binding
        b.emailInput.setText("user@example.com")
        b.contentInput.setText("too short")
        b.privacySelector.isChecked = true
        // The email, the privacy tick and some text are all set, but with no question type chosen
        // the button stays disabled.
        assertFalse(b.send.isEnabled)
        b.questionType.setSelection(2)
        // The spinner's selection listener runs on the main looper, so the looper is idled before
        // the button state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(b.send.isEnabled)
        Screens.tap(activity.window.decorView, activity.getString(R.string.send))
        // With a valid email, the nine-character text fails the fifty-character minimum and the
        // length tip shows.
        assertEquals(activity.getString(R.string.feedback_message_length_tip), ShadowToast.getTextOfLatestToast())
        b.emailInput.setText("user@example")
        Screens.tap(activity.window.decorView, activity.getString(R.string.send))
        // The text is still nine characters, yet the email tip is the one shown, so the email is
        // checked before the length.
        assertEquals(activity.getString(R.string.feedback_email_format_error_tip), ShadowToast.getTextOfLatestToast())
        // Neither failed send got as far as creating the loading dialog.
        assertEquals(null, activity.loadingDialog)
    }
}
