/*
 * Runs one-time setup after a view's first global layout pass, and mode chooses which activity
 * type to expect and what to do. Mode 0 picks a start tab on the main activity, shows its loading
 * dialog and has its presenter load data. Modes 1 to 4 pass the activity's root layout to its
 * onRootLayoutReady. Mode 5 and every other value move the shared ITop.webView into a web billing
 * screen and load a payment URL built from the user, the country and the locale. Each branch
 * removes this listener first, so the work runs once for each registration.
 */
package app.ui.result

import android.app.Activity
import android.content.MutableContextWrapper
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import api.request.AppHelper
import api.request.ServiceLocator
import app.config.ConfigStore
import app.logger.LogSink
import app.logger.XLogger
import app.utils.StringUtils
import com.syretor.android.framework.uix.activity.SyretorActivity
import com.syretor.android.framework.uix.activity.SyretorAliasActivity
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import com.syretor.android.framework.uix.activity.SyretorFragmentActivity
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.databinding.ActivityWebBillingBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2
import java.util.Locale

/**
 * The activity must match the type that the mode's branch casts to. The view must be a ViewPager2
 * for mode 0 and a FrameLayout for every other mode, or the cast throws ClassCastException.
 */
class LayoutReadyListener(
	private val view: ViewGroup,
	private val activity: Activity,
	private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
	override fun onGlobalLayout() {
		when (mode) {
			0 -> {
				view as ViewPager2

				// The listener is removed before any work, so later layout passes on this view
				// don't run this branch again.
				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val activity = activity as MainActivityNew

				if (AppHelper.loggingEnabled) {
					activity.selectTab(4)
				} else {
					activity.selectTab(2)
				}

				activity.loadingDialog.show()

				with(activity.presenter as MainPresenter) {
					loadData()
				}
			}

			1 -> {
				view as FrameLayout

				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val activity = activity as SyretorActivity

				// The !! means this throws if the activity has no root layout yet.
				activity.onRootLayoutReady(activity.rootLayout!!)
			}

			2 -> {
				view as FrameLayout

				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val activity = activity as SyretorAliasActivity

				activity.onRootLayoutReady(activity.rootLayout!!)
			}

			3 -> {
				view as FrameLayout

				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val activity = activity as SyretorAppCompatActivity

				activity.onRootLayoutReady(activity.rootLayout!!)
			}

			4 -> {
				view as FrameLayout

				view.viewTreeObserver.removeOnGlobalLayoutListener(this)
				val activity = activity as SyretorFragmentActivity

				activity.onRootLayoutReady(activity.rootLayout!!)
			}

			5 -> {
				view as FrameLayout
				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val wv = ITop.webView
				val activity = activity as WebBillingActivity
				(wv.context as MutableContextWrapper).baseContext = activity
				wv.clearCache(true)
				wv.clearHistory()
				(wv.parent as? ViewGroup)?.removeView(wv)
				wv.layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
				)

				val vb =
					activity.getViewBinding() as ActivityWebBillingBinding
				vb.webViewRoot.addView(wv)

				// Only a user with loginType 1 sends a real id and email. No user, or any other
				// login type, sends user_id 0 and an empty email.
				val user = AppHelper.user
				val userId: String
				val userEmail: String
				if (user != null && user.loginType == 1) {
					userId = user.id.toString()
					userEmail = user.email
				} else {
					userId = "0"
					userEmail = ""
				}

				// The country codes ru and by select one provider URL, and any other code selects
				// the second one.
				val baseUrl = if (ConfigStore.getCountryCode() in arrayOf("ru", "by")) {
					ServiceLocator.getUrlProvider().getAirwallex()
				} else {
					ServiceLocator.getUrlProvider().getPaymentWall()
				}
				// The Uri builder encodes each query value, so an email with special characters
				// still forms a valid URL.
				val url = Uri.parse(baseUrl).buildUpon()
					.appendQueryParameter("product_id", activity.productCode)
					.appendQueryParameter("user_id", userId)
					.appendQueryParameter("email", userEmail)
					.appendQueryParameter("origin", "android")
					.appendQueryParameter("src", "android")
					.appendQueryParameter(
						"lan",
						activity.resources.configuration.let { config ->
							val locales = ArrayList<Locale>()
							// The configuration's locale list is copied, and the language of its
							// first entry becomes lan. For example, a device set to en-US and then
							// de-DE sends lan=en.
							for (i in 0..<config.locales.size()) {
								locales.add(config.locales[i])
							}
							locales
						}[0].language
					)
					.build().toString()
				StringUtils.appendFixedLog("[D]WebBilling: ", "url: $url", XLogger.getInstance().sink as LogSink, 6)

				// setupWebView is called with activity.helper in scope as a receiver.
				with(activity.helper) {
					activity.setupWebView(wv, url)
				}
			}

			else -> {
				// This branch covers mode 6 and any other unmatched value, and it expects a
				// WebBillingActivity2.
				view as FrameLayout

				view.viewTreeObserver.removeOnGlobalLayoutListener(this)

				val wv = ITop.webView
				val activity = activity as WebBillingActivity2
				(wv.context as MutableContextWrapper).baseContext = activity
				wv.clearCache(true)
				wv.clearHistory()
				(wv.parent as? ViewGroup)?.removeView(wv)
				wv.layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
				)

				val vb = activity.getViewBinding() as ActivityWebBillingBinding
				vb.webViewRoot.addView(wv)

				val user = AppHelper.user
				val userId: String
				val userEmail: String
				if (user != null && user.loginType == 1) {
					userId = user.id.toString()
					userEmail = user.email
				} else {
					userId = "0"
					userEmail = ""
				}

				// The code is lowercased before the lookup below, so RU matches ru.
				val currentCountry = ConfigStore.getCountryCode().lowercase()
				StringUtils.appendFixedLog("[D]" + "WebBilling: ", "current country: $currentCountry", XLogger.getInstance().sink as LogSink, 6)

				// The payment url comes from the remote config and is stored encoded
				val url = if (currentCountry in arrayOf("ru", "by")) {
					// A missing key gives an empty string. A non-empty value goes through
					// Abc.transform before it is used.
					ConfigStore.remoteConfig.getString("payment_url_1", null)?.let {
						if (it.isNotEmpty()) Abc.transform(1, it) else it
					} ?: ""
				} else {
					ConfigStore.remoteConfig.getString("payment_url_2", null)?.let {
						if (it.isNotEmpty()) Abc.transform(1, it) else it
					} ?: ""
				}

				// With no payment URL configured, the screen closes and nothing is loaded.
				if (url.isEmpty()) {
					activity.finish()
				} else {
					// The parameters are the same as in mode 5, but src is added as literal text
					// after build(), outside the builder.
					val url = Uri.parse(url).buildUpon()
						.appendQueryParameter("product_id", activity.productId)
						.appendQueryParameter("user_id", userId)
						.appendQueryParameter("email", userEmail)
						.appendQueryParameter("origin", "android")
						.appendQueryParameter(
							"lan",
							activity.resources.configuration.let { config ->
								val locales = ArrayList<Locale>()
								for (i in 0..<config.locales.size()) {
									locales.add(config.locales[i])
								}
								locales
							}[0].language
						)
						.build().toString() + "&src=ref:russia_gp"
					StringUtils.appendFixedLog("[D]WebBilling2: ", "url: $url", XLogger.getInstance().sink as LogSink, 6)

					with(activity.helper) {
						activity.setupWebView(wv, url)
					}
				}
			}
		}
	}
}
