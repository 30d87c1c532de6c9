package app.ui.back

import alravio.free.vpn.proxy.purchase.web.WebBillingActivity
import androidx.activity.OnBackPressedCallback
import api.request.AppHelper
import com.syretor.android.framework.message.SyretorMessageManager

/** Back on the web billing page: the page is emptied, an e-mail user's purchase screen is told it went back, and it closes. */
class BackPressedCallback(private val activity: WebBillingActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.binding.webViewRoot.removeAllViews()
        val user = AppHelper.user
        // Only loginType 1 users send the action; everyone else just closes.
        if (user != null && user.loginType == 1) {
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz")
        }
        // Finishes whether or not the action was sent.
        activity.finish()
    }
}
