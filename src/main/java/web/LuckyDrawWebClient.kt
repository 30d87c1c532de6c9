package web

import android.webkit.WebView
import app.luckydraw.web.LuckyDrawWebViewClient
import alravio.free.vpn.proxy.luckydraw.LuckyDrawActivity

/** The lucky-draw page's client: a page that fails to load is left, the way the page's own back link leaves it. */
class LuckyDrawWebClient(activity: LuckyDrawActivity, private val webView: WebView) : LuckyDrawWebViewClient(activity) {
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String) {
        logEvent("web_error", "$errorCode $description -> $url")
        webView.stopLoading()
        // Leaves through the back dispatcher, so registered back callbacks run just as for the
        // page's own back link.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
