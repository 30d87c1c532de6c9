/*
 * Handles clicks on the sign-in/sign-up screen. The mode set at construction picks the action:
 * leave the screen, move the pager to a page, or open the privacy page in an external viewer.
 */
package app.auth.forms

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syretor.android.framework.message.SyretorMessageManager

class SignUpLinkClickListener(val fragment: SignInUpFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 goes back, 1 and 2 switch tabs, any other opens the privacy page.
        if (mode == 0) {
            val fragmentManager: FragmentManager = fragment.getParentFragmentManager()
            // Popping after the state is saved would throw, so the click then does nothing; for
            // fromType 1 a reload event goes out first.
            if (!fragmentManager.isStateSaved()) {
                if (fragment.fromType == 1) SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
                fragmentManager.popBackStack()
            }
        } else if (mode == 1) {
            // The keyboard is hidden and the pager moved only when a different tab is tapped, but
            // currentTab is reassigned on every tap.
            if (fragment.currentTab != v) {
                fragment.hideKeyboard()
                fragment.binding.hsv.scrollToPage(1)
            }
            fragment.currentTab = v as TextView
        } else if (mode == 2) {
            if (fragment.currentTab != v) {
                fragment.hideKeyboard()
                fragment.binding.hsv.scrollToPage(0)
            }
            fragment.currentTab = v as TextView
        } else {
            val webUrl = Uri.parse("https://www.appsite.example/privacy").buildUpon()
                .appendQueryParameter("lan", com.bumptech.glide.c_2.l()).build().toString()
            val context = fragment.mContext
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context; a missing
            // viewer is printed and ignored.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(webUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
