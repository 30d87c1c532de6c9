package account2

import alravio.free.vpn.proxy.main.MainActivityNew
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.NoticeInfo
import inject.AdTracker
import logging.Logger

/**
 * The main tab's message banner. Kind 0 is a tap on the message: it opens the message's link, or else its app in
 * the store. Kind 1 is the close icon: the banner goes and the main screen forgets the message. Each reports the
 * message's own click or close event.
 */
class MessageClickListener(
    private val message: NoticeInfo,
    private val fragment: MainFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            // Empty keys are not reported. The click is reported before anything opens.
            if (message.clickMessageKey.isNotEmpty()) AdTracker.report(message.clickMessageKey)
            val context = fragment.requireContext()
            // A link wins over a store package when the message has both.
            if (message.typeHref.isNotEmpty()) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.typeHref)))
                } catch (e: ActivityNotFoundException) {
                    // With no app to handle the link, the tap only prints the error.
                    e.printStackTrace()
                }
            } else if (message.typeStore.isNotEmpty()) {
                Logger.openMarket(context, message.typeStore)
            }
        } else {
            if (message.closeMessageKey.isNotEmpty()) AdTracker.report(message.closeMessageKey)
            (fragment.activity as? MainActivityNew)?.pendingOperation = null
            // binding is null once the view is gone; then there is nothing to hide.
            fragment.binding?.llMessage?.visibility = View.GONE
        }
    }
}
