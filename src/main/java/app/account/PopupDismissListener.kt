/*
 * Click listener that closes one of the rating guide's two popups, chosen by the type given at
 * construction. Types 0 and 1 close the feedback popup, 2 closes the guide, and any other type
 * closes the guide and logs a close event.
 */
package app.account

import android.view.View
import app.network.AnalyticsEvents

class PopupDismissListener(
    private val guide: RatingGuide,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0, 1 -> guide.feedbackPopup?.dismiss()
            2 -> guide.guidePopup?.dismiss()
            else -> {
                guide.guidePopup?.dismiss()
                AnalyticsEvents.getInstance()
                    .logEvent("rate_guide_close_click")
            }
        }
    }
}
