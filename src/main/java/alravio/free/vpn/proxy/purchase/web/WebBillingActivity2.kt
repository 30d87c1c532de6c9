/*
 * A web billing screen that only stays open when the "user_in_ru_area" config flag is true and a
 * non-empty "product_id" extra is supplied. Otherwise it finishes at once. On success it wires
 * back handling through CallbackDispatcher with code 18, creates the billing helper, and starts
 * LayoutReadyListener with code 6 once the web view root is laid out.
 */
package alravio.free.vpn.proxy.purchase.web

import android.os.Bundle

import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity

import app.callbacks.CallbackDispatcher
import app.config.ConfigStore
import app.ui.result.LayoutReadyListener
import app.util3.AppUtils

import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.ActivityWebBillingBinding

class WebBillingActivity2 : BaseVBActivity<ActivityWebBillingBinding>() {
    companion object {
        const val DEFAULT_STATE: Int = 0;
    }

    private var billingHelper: AppUtils? = null;

    /**
     * Stays uninitialized when onCreate finishes early on the config check, and any later read
     * would then throw UninitializedPropertyAccessException.
     */
    lateinit var productId: String
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

		if (!ConfigStore.getInstance().getBoolean("user_in_ru_area", false)) {
			finish()
			// The return is required because finish() does not stop onCreate, and the binding and
			// listener setup below would still run.
			return
		}

		// A missing extra becomes "", so the emptiness check below also handles it.
		productId = intent.getStringExtra("product_id")?:""

		if (productId.isEmpty()) {
			finish()
			return
		}

        binding.ivBack.setBackPressOnClick()

		SyretorAppCompatActivity.addBackPressedCallback(this) { CallbackDispatcher(this@WebBillingActivity2, 18)(this) }

        billingHelper = AppUtils()

        val webViewRoot = binding.webViewRoot
        webViewRoot.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(webViewRoot, this, 6))
    }

    /** Set up in onCreate, before the page's layout listener runs. */
    val helper: AppUtils
        get() = billingHelper!!
}
