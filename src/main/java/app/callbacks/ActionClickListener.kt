/*
 * A single View.OnClickListener class serves many screens and widgets: the constructor stores a
 * target object and an integer id, and onClick switches on that id, casts the target to the type
 * that branch expects and runs that branch's action. Ids 0 through 12 each pair with one target
 * type, and any other id is treated as a DebugActivity. A wrong pairing of id and target is not
 * caught at construction but fails with a ClassCastException on the first click. The file-level
 * suppression lets the branches reach library members that are normally not visible, such as
 * AlertController's button fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import android.os.Message
import android.view.View
import androidx.appcompat.app.AlertController
import androidx.appcompat.widget.Toolbar
import app.account.ui.ChangePwdFragment
import app.dialog.LoadingDialog
import coroutines.DispatcherHolder
import helper.MainHandler
import app.network.AnalyticsEvents
import app.util2.NetworkUtils
import androidx.activity.OnBackPressedDispatcher
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.android.material.internal.NavigationMenuPresenter
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityFeedbackBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity
import alravio.free.vpn.proxy.test.DebugActivity
import alravio.free.vpn.proxy.tools.IpCheckerActivity
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity

/**
 * Both fields are fixed at construction, so a given instance always runs the same branch for every
 * click.
 */
class ActionClickListener(@JvmField val _obj: Any, @JvmField val _id: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (_id) {
            0 -> (_obj as IpCheckerActivity).finish()
            // The elvis return makes the click do nothing when no popup is currently held.
            1 -> ((_obj as SpeedTestActivity).serviceListPopup
                ?: return).dismiss()
            2 -> {
                _obj as ChangePwdFragment
                _obj.parentFragmentManager.popBackStack()
                _obj.hideKeyboard()
            }
            3 -> {
                val feedbackActivity: FeedbackActivity = (_obj as FeedbackActivity)
                feedbackActivity.hideKeyboard()
                // Checks run in order (network, email format, content length), and each failure
                // shows its own toast and returns before any dialog appears.
                if (!NetworkUtils.isNetworkAvailable()) {
                    MainHandler.showToast(feedbackActivity, R.string.feedback_no_network_tips)
                    return
                }
                val typeAdapter = feedbackActivity.mTypeAdapter
                // The spinner position indexes the adapter's types list, so both must keep the
                // same length and order.
                val type = typeAdapter.types[typeAdapter.spinner.selectedItemPosition]
                val email = (feedbackActivity.binding as ActivityFeedbackBinding).emailInput.text.toString().trim()
                var content = (feedbackActivity.binding as ActivityFeedbackBinding).contentInput.text.toString().trim()
                if (feedbackActivity.emailPattern.matcher(email).matches()) {
                    // The trimmed text needs at least 50 characters; for example 49 characters
                    // after trimming shows the length tip and nothing is sent.
                    if (content.length < 50) {
                        MainHandler.showToast(feedbackActivity, R.string.feedback_message_length_tip)
                        return
                    } else {
                        // A non-empty initialMessage is appended after HTML line breaks and a row
                        // of asterisks, so the submitted text carries both parts.
                        if (feedbackActivity.initialMessage.length > 0) {
                            content = content.plus("<br><br><br><br>**************************************************<br>" + feedbackActivity.initialMessage)
                        }
                        // Any earlier loading dialog is dismissed before the reference is
                        // replaced, so repeated taps do not leave an older dialog showing without
                        // a reference.
                        feedbackActivity.loadingDialog?.dismiss()
                        feedbackActivity.loadingDialog = LoadingDialog(feedbackActivity).also { it.show() }
                        // submitFeedback runs on the background dispatcher, and this handler never
                        // dismisses the new dialog itself.
                        SyretorAppCompatActivity.launchCoroutine(feedbackActivity, DispatcherHolder.background) {
                            feedbackActivity.submitFeedback(type, email, content)
                        }
                        return
                    }
                } else {
                    MainHandler.showToast(feedbackActivity, R.string.feedback_email_format_error_tip)
                    return
                }
            }
            4 -> {
                _obj as AlertController
                // Pick the message bound to the clicked button, if it has one
                val message = when {
                    // Message.obtain copies the stored message, so the original stays available
                    // for later clicks while the copy is sent.
                    view === _obj.mButtonPositive && _obj.mButtonPositiveMessage != null -> Message.obtain(_obj.mButtonPositiveMessage)
                    view === _obj.mButtonNegative && _obj.mButtonNegativeMessage != null -> Message.obtain(_obj.mButtonNegativeMessage)
                    view === _obj.mButtonNeutral && _obj.mButtonNeutralMessage != null -> Message.obtain(_obj.mButtonNeutralMessage)
                    else -> null
                }
                message?.sendToTarget()
                // Message 1 carrying the dialog is sent after every button click, even when no
                // message was bound to that button.
                _obj.mHandler.obtainMessage(1, _obj.mDialog).sendToTarget()
            }
            5 -> {
                (_obj as MaterialCalendar<*>)
                // Toggles between the YEAR and DAY views; any other selector value leaves the
                // calendar unchanged.
                if (_obj.calendarSelector == MaterialCalendar.CalendarSelector.YEAR) {
                    _obj.setSelector(MaterialCalendar.CalendarSelector.DAY)
                } else if (_obj.calendarSelector == MaterialCalendar.CalendarSelector.DAY) {
                    _obj.setSelector(MaterialCalendar.CalendarSelector.YEAR)
                }
            }
            6 -> {
                val item = (view as NavigationMenuItemView).itemData
                (_obj as NavigationMenuPresenter)
                var flag: Boolean = false
                // The adapter's updateSuspended flag stays true while the item action and
                // checked-item change run, and it is cleared before updateMenuView is called.
                if (_obj.adapter != null) {
                    _obj.adapter?.updateSuspended = true
                }
                var performItemAction = _obj.menu.performItemAction(item, _obj, 0)
                // The item becomes checked only if it is checkable and the menu reports the action
                // as performed, and only then is the menu view refreshed.
                if (item != null && item.isCheckable && performItemAction) {
                    _obj.adapter.setCheckedItem(item)
                    flag = true
                }
                if (_obj.adapter != null) {
                    _obj.adapter?.updateSuspended = false
                }
                if (flag) {
                    _obj.updateMenuView(false)
                }
            }
            7 -> {
                val item = (view as NavigationBarItemView).itemData
                (_obj as NavigationBarMenuView)
                // The item is marked checked only when performItemAction returns false.
                if (!(_obj.menu.performItemAction(item, _obj.presenter, 0))) {
                    // The !! throws if the clicked view carries no item data.
                    item!!.isChecked = true
                }
            }
            8 -> (_obj as OnBackPressedDispatcher).onBackPressed()
            9 -> (_obj as androidx.appcompat.view.ActionMode).finish()
            // When no presenter or no expanded item exists, the null-checked chain makes this
            // click do nothing.
            10 -> (_obj as Toolbar).mExpandedMenuPresenter?.mCurrentExpandedItem?.collapseActionView()
            11 -> {
                _obj as BannerPromotionActivity
                // from_server_list logs server_card_click and from_connected logs
                // connected_sell_click, each with that same name as the "type" value, while any
                // other from value logs nothing.
                var eventName = when(_obj.from) {
                    "from_server_list" -> "server_card_click"
                    "from_connected" -> "connected_sell_click"
                    else -> null
                }
                eventName?.let {
                    AnalyticsEvents.logEvent(it, "type", it)
                }
                // The event above is logged even when no product is selected, but a purchase
                // starts only with a non-null selectedProduct.
                _obj.selectedProduct?.let { _obj.startPurchase(it) }
            }
            12 -> (_obj as WebBillingActivity).onBackPressedDispatcher.onBackPressed()
            else -> {
                _obj as DebugActivity
                // The raw field text is stored untrimmed in class-level fields, so the values
                // outlive this activity instance.
                DebugActivity.country = _obj.binding.etSetCountry.text.toString()
                DebugActivity.city = _obj.binding.etSetCity.text.toString()
                // The status line repeats the stored country and city and shows VIP only when
                // serverType equals "1", otherwise Free.
                _obj.binding.tvCurrSetSmart.text = "当前指定的Smart连接：国家：${DebugActivity.country} ， 城市：${DebugActivity.city} ，" +
                        "服务器类型：${if (DebugActivity.serverType == "1") "VIP" else "Free"}"
                MainHandler.showToastText(_obj, "设置成功")
            }
        }
    }
}
