package alravio.free.vpn.proxy.tools

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.ActivityIpCheckerBinding
import app.callbacks.ActionClickListener
import app.config.ConfigStore
import app.web.LocalAssetWebViewClient

/** The IP checker of the tools tab: shows the config's `url_check_ip` page, serving known scripts from the app's web assets. */
class IpCheckerActivity : BaseVBActivity<ActivityIpCheckerBinding>() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.backButton.setOnClickListener(ActionClickListener(this, 0))
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : LocalAssetWebViewClient(this) {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                logMessage("error $errorCode ($description) -> $failingUrl")
            }
        }
        binding.webView.loadUrl(ConfigStore.getString("url_check_ip", "https://www.appvendor.example/what-is-my-ip") ?: "")
    }
}
