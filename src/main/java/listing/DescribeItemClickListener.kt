package listing

import android.app.Activity
import android.content.Intent
import android.view.View
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import app.account.RatingGuide
import app.ui.adapter.ServerListAdapter
import common.LibraryEntryHolder

/**
 * A tap on a question of the rating guide's feedback list (RatingOptionListener): closes that popup
 * and opens the feedback form with the chosen question ([item], row [position]) as its message.
 */
class DescribeItemClickListener(val adapter: ServerListAdapter, val item: String?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no holder on the adapter the tap does nothing; the popup stays open and no form
        // starts.
        val entry = adapter.holder as LibraryEntryHolder? ?: return
        (entry.ratingGuide as RatingGuide).feedbackPopup?.dismiss()
        // The form is started from the holder's activity. A null item is put as a null "message"
        // extra.
        val activity = entry.activity as Activity
        activity.startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("message", item))
    }
}
