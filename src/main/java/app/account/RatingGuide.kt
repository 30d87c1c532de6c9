/*
 * Shows the full-screen rating guide popup and keeps references to it and to the later feedback
 * popup so click listeners can close them. showGuide records the show in analytics and
 * preferences, inflates the layout, wires its views to PopupDismissListener and
 * RatingOptionListener, then displays the window. Those listeners read feedbackPopup and
 * guidePopup back from the shared instance passed to them.
 */
package app.account

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.DialogEvaluationGuideBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import app.network.AnalyticsEvents
import settings.LazyHolder
import helper.MainHandler

class RatingGuide {
    /**
     * Set by RatingOptionListener when the bad option is chosen and null until then, which is why
     * every dismiss call uses safe access.
     */
    var feedbackPopup: PopupWindow? = null
    var guidePopup: PopupWindow? = null

    companion object {
        /**
         * Single shared instance, created on first access under a lock.
         */
        val instance: RatingGuide by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RatingGuide() }
    }


    fun showGuide(context: MainActivityNew) {
        AnalyticsEvents.getInstance().logEvent("rate_guide_show")
        // Stores the show time under "unfinished_grading_time" and marks that the guide has been
        // shown at least once.
        LazyHolder.getInstance().putLong(System.currentTimeMillis(), "unfinished_grading_time")
        LazyHolder.getInstance().putBoolean("first_time_rating", true)
        val optMain = DialogEvaluationGuideBinding.inflate(MainHandler.mainLooper(context)!!, null, false)
        val opt = optMain.rlEvaluationGuide
        opt.setOnClickListener(
            PopupDismissListener(
                this, 2
            )
        )
        val v = optMain.imEvaluationGuideClose
        // The close button uses type 3, which also logs the close click; a background tap (type 2)
        // only dismisses.
        v.setOnClickListener(PopupDismissListener(this, 3))
        val v2 = optMain.llBad
        // The constructor's argument order picks the mode: guide first means the bad option (type
        // 0), activity first the good option (type 1).
        v2.setOnClickListener(
            RatingOptionListener(
                this,
                context
            )
        )
        val v3 = optMain.llGood
        v3.setOnClickListener(
            RatingOptionListener(
                context,
                this
            )
        )
        val xPopup = PopupWindow(
            optMain.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        xPopup.setBackgroundDrawable(
            BitmapDrawable(null as Resources?, null as Bitmap?)
        )
        xPopup.isFocusable = false
        xPopup.animationStyle = R.style.Popupwindow
        xPopup.showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
        // Kept so PopupDismissListener and RatingOptionListener can close this window later.
        this.guidePopup = xPopup
    }
}
