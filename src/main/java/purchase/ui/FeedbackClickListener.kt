/*
 * Handles a click on one rating choice reached through the server list adapter's holder. It marks
 * scoring as finished and logs an analytics event numbered from ratingIndex. It then shows the
 * feedback_message toast or opens FeedbackActivity. Finally it dismisses the rating guide's
 * feedback popup.
 */
package purchase.ui

import app.network.AnalyticsEvents
import android.view.View
import app.account.RatingGuide
import util.StringUtil
import app.ui.adapter.ServerListAdapter
import helper.MainHandler
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import common.LibraryEntryHolder
import prefs.PreferenceStore

class FeedbackClickListener(private val owner: ServerListAdapter, private val vpnItem: String, private val ratingIndex: Int) : View.OnClickListener {

  override fun onClick(v: View) {
    // With no holder, the click does nothing at all, not even the preference write.
    val libraryEntryHolder = owner.holder as LibraryEntryHolder?
    if (libraryEntryHolder != null) {
      // The flag is written before the branch, so every choice, including the feedback screen,
      // marks scoring as done.
      PreferenceStore.getDefault().putBoolean("finish_scoring", true)

      val activity = libraryEntryHolder.activity as MainActivityNew
      // The event number is ratingIndex plus one, so index 2 logs rate_feedback_3_click. Any index
      // outside 0..4, including a negative one, logs the sixth event and opens the feedback screen
      // instead of showing a toast.
      when (ratingIndex) {
        0 -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_1_click", "type", "rate_feedback_1_click")
          MainHandler.showToast(activity, R.string.feedback_message)
        }

        1 -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_2_click", "type", "rate_feedback_2_click")
          MainHandler.showToast(activity, R.string.feedback_message)
        }

        2 -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_3_click", "type", "rate_feedback_3_click")
          MainHandler.showToast(activity, R.string.feedback_message)
        }

        3 -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_4_click", "type", "rate_feedback_4_click")
          MainHandler.showToast(activity, R.string.feedback_message)
        }

        4 -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_5_click", "type", "rate_feedback_5_click")
          MainHandler.showToast(activity, R.string.feedback_message)
        }

        else -> {
          StringUtil.logEvent(AnalyticsEvents.logger, "rate_feedback_6_click", "type", "rate_feedback_6_click")
          activity.startActivity(com.bumptech.glide.c_2.i(activity, FeedbackActivity::class.java))
        }
      }

      (libraryEntryHolder.ratingGuide as RatingGuide).feedbackPopup?.let {
        // The popup is dismissed after every choice; a null feedbackPopup is skipped.
        it.dismiss()
      }
    }
  }
}
