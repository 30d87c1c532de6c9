/*
 * Shows the lucky-draw page in a WebView. onCreate first registers back handling and a listener
 * for the lucky-draw back action. It then builds the page URL from a prefix returned by Abc.s for
 * the debug flag, the first configured locale's language and the token passed through Abc.H, and
 * loads it into the WebView. onDestroy tears the WebView down before super.onDestroy() and then
 * removes the listener.
 */
package alravio.free.vpn.proxy.luckydraw

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.net.Uri
import app.callbacks.CallbackDispatcher
import app.bridge.ReceiverFunction
import logging.Logger
import app.logger.XLogger
import web.LuckyDrawWebClient
import api.request.AppHelper
import api.request.ServiceLocator
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.databinding.ActivityLuckyDrawBinding
import java.util.Locale

class LuckyDrawActivity : BaseVBActivity<ActivityLuckyDrawBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Back handling is registered before super.onCreate, ahead of any layout or binding work
        // in the base class.
        SyretorAppCompatActivity.addBackPressedCallback(this) { CallbackDispatcher(this@LuckyDrawActivity, 6)(this) }
        // A throwaway WebView is created before super.onCreate; failures are ignored
        try {
            var webView:WebView = WebView(this)
        }catch (ignored:Exception){

        }
        super.onCreate(savedInstanceState)

        // onDestroy removes this listener with a ReceiverFunction built from the same arguments
        // except the last one, which is 3 here and 4 there.
        SyretorMessageManager.addActionListener(
            "com.syretor.android.message.event.ACTION_LUCKY_DRAW_BACK",
            ReceiverFunction(
                2,
                this,
                LuckyDrawActivity::class.java,
                "onReceive",
                "onReceive(Landroid/content/Context;Landroid/content/Intent;)V",
                0,
                3
            )
        );
        var ivBack = this.binding.ivBack
        ivBack!!.setBackPressOnClick();
        var dvWebView = binding!!.dvWebView;
        // The returned service is not used here
        ServiceLocator.get()
        // With no user, or a user without a token, the empty string goes on to Abc.H.
        var token = AppHelper.currentUser?.token ?: ""

        var configuration = ContextProvider.mContext.resources.configuration
        var locales = ArrayList<Locale>()
        // Copies every configured locale into the list, but only the first one is used below.
        var size = configuration.locales.size()
        var index = 0
        while ( index  < size) {
            locales.add(configuration.locales.get(index))
            index++
        }

        // get(0) assumes the configuration lists at least one locale; an empty list would throw
        // here.
        var locale =  locales.get(0)
        var codeAesGcmMsg = Abc.H(DEFAULT_VALUE, token)
        // The result is the prefix plus a query such as "?origin=android&lan=en&token=<encoded>",
        // with the Abc.H output percent-encoded into one query value.
        var url = Abc.s(AppHelper.debugEnabled) + "?origin=android&lan=" + locale?.getLanguage() + "&token=" + Uri.encode(
            codeAesGcmMsg,
            "UTF-8"
        )

        if(url !=null){
            Logger.log(XLogger.getInstance().sink ,"LuckyDrawHelper  url= $url")
            // JavaScript, DOM storage and LuckyDrawWebClient are applied right after loadUrl is
            // issued, before the page has finished loading.
            dvWebView.loadUrl(url)
            dvWebView.getSettings().setJavaScriptEnabled(true)
            dvWebView.getSettings().setDomStorageEnabled(true)
            dvWebView.setWebViewClient(LuckyDrawWebClient(this,dvWebView))
        }
    }

    override fun onDestroy() {
        // Teardown blanks the page, drops history, pauses the view and detaches it before
        // destroy(); any failure in those steps still reaches destroy().
        try {
            val webView = binding.dvWebView
            try {
                webView.stopLoading()
                // Replaces the current content with an empty HTML page so nothing from the
                // lucky-draw page keeps running.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
                // onPause() affects only this WebView, leaving timers of other WebViews running.
                webView.onPause()
                webView.webChromeClient = null
                val parent = webView.parent as? ViewGroup
                parent?.removeView(
                    webView
                )
            } catch (ignored: Exception) {
            }
            // destroy() sits outside the inner try, so it runs even if a cleanup step fails; the
            // outer catch also covers the binding access and destroy() itself.
            webView.destroy()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        super.onDestroy()
        // The listener stays registered until after super.onDestroy() has returned.
        SyretorMessageManager.removeActionListener(
            "com.syretor.android.message.event.ACTION_LUCKY_DRAW_BACK",
            ReceiverFunction(
                2,
                this,
                LuckyDrawActivity::class.java,
                "onReceive",
                "onReceive(Landroid/content/Context;Landroid/content/Intent;)V",
                0,
                4
            )
        )
    }
}
