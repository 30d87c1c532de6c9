/*
 * Hosts a web billing page. onCreate reads the product from the "webProductId" extra, routes both
 * the toolbar back icon and the system back press to callbacks, and creates the billing helper. It
 * then waits for the web view root's first global layout and hands off to LayoutReadyListener with
 * code 5. productCode and helper expose that state to the listener.
 */
package alravio.free.vpn.proxy.purchase.web

import android.os.Bundle

import app.callbacks.ActionClickListener
import app.ui.back.BackPressedCallback
import app.ui.result.LayoutReadyListener
import app.util3.AppUtils

import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.ActivityWebBillingBinding

class WebBillingActivity : BaseVBActivity<ActivityWebBillingBinding>() {
    companion object {
        const val DEFAULT_STATE: Int = 0;
    }

    private var billingHelper: AppUtils? = null;

    /**
     * Falls back to "-1" when the extra is missing, so productCode never returns null.
     */
    private var productId: String = "-1"
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        productId = intent.getStringExtra("webProductId") ?: "-1";

        binding.ivBack.setOnClickListener(
            ActionClickListener(
                this,
                12
            )
        )

        onBackPressedDispatcher.addCallback(BackPressedCallback(this))


        billingHelper = AppUtils()

        val webViewRoot = binding.webViewRoot
        // Registered last, so billingHelper is already assigned before any layout callback can
        // read helper.
        webViewRoot.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(webViewRoot, this, 5))
    }

    /** The product the page pays for. */
    val productCode: String
        get() = productId

    /** Set up in onCreate, before the page's layout listener runs. */
    val helper: AppUtils
        get() = billingHelper!!
}
