/*
 * Handles the two answers in the rating guide. The bad answer builds a second full-screen popup
 * listing feedback questions from a string array, hands it to the shared RatingGuide as
 * feedbackPopup and closes the guide. The good answer records that scoring is finished, sends the
 * user to an app store and closes the guide. Each branch logs its own analytics event.
 */
package app.account

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.DialogFeedbackQuestionBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import app.ui.adapter.ServerListAdapter
import view.adapters.BaseListAdapter
import common.LibraryEntryHolder
import logging.Logger
import helper.MainHandler
import settings.LazyHolder
import app.network.AnalyticsEvents

class RatingOptionListener(
    private val type: Int,
    private val guide: RatingGuide,
    private val activity: MainActivityNew
) : View.OnClickListener {

    /**
     * Guide-first argument order gives type 0, the bad answer.
     */
    constructor(guide: RatingGuide, activity: MainActivityNew) : this(0, guide, activity)

    /**
     * Activity-first order gives type 1; any type other than 0 behaves as the good answer.
     */
    constructor(activity: MainActivityNew, guide: RatingGuide) : this(1, guide, activity)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val opt = DialogFeedbackQuestionBinding.inflate(MainHandler.mainLooper(activity)!!, null, false)
                val cl = opt.rlFeedbackQuestion
                // Both the background tap and the close button close the feedback popup, through
                // PopupDismissListener types 0 and 1.
                cl.setOnClickListener(
                    PopupDismissListener(guide, 0)
                )
                val v = opt.imFeedbackQuestionClose
                v.setOnClickListener(PopupDismissListener(guide, 1))
                val arr = activity.resources.getStringArray(R.array.feedback_question_list)
                val adapter = ServerListAdapter(activity, 1)
                // Item clicks in the question list go to this listener, which receives the same
                // guide instance.
                adapter.setListener(LibraryEntryHolder(activity, guide, 14, false))
                val listView = opt.rvFeedback
                listView.adapter = adapter
                // Fills the adapter with every entry of feedback_question_list, in array order.
                BaseListAdapter.setItemsFromArray(adapter, *arr)
                val xPopup = PopupWindow(
                    opt.root,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                xPopup.setBackgroundDrawable(
                    BitmapDrawable(null as Resources?, null as Bitmap?)
                )
                xPopup.isFocusable = false
                xPopup.animationStyle = R.style.Popupwindow
                // The activity's decor view serves as the token view for showAtLocation.
                xPopup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
                // Stored before the guide is closed, so the feedback popup's dismiss listeners can
                // reach it through the guide.
                guide.feedbackPopup = xPopup
                // The feedback popup takes the guide's place on screen.
                guide.guidePopup?.dismiss()
                AnalyticsEvents.getInstance().logEvent("rate_guide_bad_click")
            }

            else -> {
                // Written before any store is opened, so the flag is set even if no store can be
                // launched.
                LazyHolder.getInstance().putBoolean("finish_scoring", true)
                if (Logger.isGooglePlayInstalled()) {
                    try {
                        Logger.openGooglePlay(activity)
                    } catch (ex: Exception) {
                        val uri = Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + activity.packageName
                        )
                        val intent = Intent("android.intent.action.VIEW", uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            activity.startActivity(intent)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                } else {
                    // Taken when Google Play is not installed.
                    Logger.openAppStore(activity, activity.packageName)
                }
                guide.guidePopup?.dismiss()
                AnalyticsEvents.getInstance().logEvent("rate_guide_good_click")
            }
        }
    }
}
