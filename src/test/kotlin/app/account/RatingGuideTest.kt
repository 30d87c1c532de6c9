/*
 * Checks the rating guide that follows a manual disconnect on the main screen. guideShown sets a
 * user and a review config, opens the main screen, and backdates first start by two days and the
 * connect by one. It then reports a manual disconnect and returns the guide popup held by c_2.k().
 * "good" must close the guide, mark scoring finished and open the store details page. "bad" opens
 * the question list, where a question starts FeedbackActivity with its text. Teardown resets both
 * rating flags, which a run may have set.
 */
package app.account

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import android.content.Intent
import android.os.Looper
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import api.request.AppHelper
import app.config.ConfigStore
import app.data.UserInfo
import com.bumptech.glide.c_2
import com.bumptech.glide.k
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** A manual disconnect after a long enough connection, with the review config on, opens the rating guide; "good" ends the rating and opens the store page, "bad" lists the questions that lead to feedback. */
@RunWith(RobolectricTestRunner::class)
class RatingGuideTest {
    private lateinit var activity: MainActivityNew

    private fun guideShown(): PopupWindow {
        AppHelper.user = UserInfo(1, 1L, "", "", 1, 0L, "t", 0, "", "", 5, false)
        // Worked numbers: the connection set below lasts one day, well over connect_minute 3, and
        // the install is two days old, over install_day 1.
        ConfigStore.putString("review_config", """{"review_type":2,"connect_minute":3,"install_day":1,"interval_day":3,"review_enable":true}""")
        activity = Screens.mainScreen().get()
        // after the screen is up: the app's first start, run on the main looper, stamps first_start_time itself
        val day = 24 * 3600 * 1000L
        // One day is 86,400,000 ms; first start is moved two days back.
        PreferenceStore.getInstance().putLong("first_start_time", System.currentTimeMillis() - 2 * day)
        // The connect time one day back makes the connection a day long when the disconnect
        // arrives.
        PreferenceStore.getInstance().putLong("vpn_connect_time", System.currentTimeMillis() - day)

        // Reports a disconnect with reason "manual", the event the guide follows.
        activity.onVpnDisconnected(0, "manual")
        // Runs the posted work that shows the popup.
        shadowOf(Looper.getMainLooper()).idle()
        return c_2.k().guidePopup!!.also { assertTrue(it.isShowing) }
    }

    @After
    fun ratingUnfinished() {
        PreferenceStore.getInstance().putBoolean("finish_scoring", false)
        PreferenceStore.getInstance().putBoolean("first_time_rating", false)
    }

    @Test
    fun aLongConnectionEndsWithTheRatingGuide() {
        val guide = guideShown()
        Screens.tap(guide.contentView, activity.getString(R.string.good))
        assertFalse(guide.isShowing)
        assertTrue(PreferenceStore.getInstance().getBoolean("finish_scoring", false))
        // Collects every started activity, since the store intent need not be the first one
        // started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        // The store page is a VIEW intent whose data ends in details?id= followed by this app's
        // package.
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString!!.endsWith("details?id=" + activity.packageName) })
    }

    @Test
    fun aBadRatingListsTheQuestionsAndOneLeadsToFeedback() {
        val guide = guideShown()
        Screens.tap(guide.contentView, activity.getString(R.string.bad))
        assertFalse(guide.isShowing)
        val questions = c_2.k().feedbackPopup!!
        // Idles so the list lays out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val list = questions.contentView.findViewById<RecyclerView>(R.id.rv_feedback)!!
        // One row for each entry of feedback_question_list.
        assertEquals(activity.resources.getStringArray(R.array.feedback_question_list).size, list.childCount)
        Screens.tap(questions.contentView, "Slow speed")
        assertFalse(questions.isShowing)
        // single fails unless exactly one started activity is FeedbackActivity.
        val feedback = generateSequence { shadowOf(activity).nextStartedActivity }.single { it.component?.className == FeedbackActivity::class.java.name }
        // The tapped question's text travels as the message extra.
        assertEquals("Slow speed", feedback.getStringExtra("message"))
    }
}
