/*
 * Listens for four broadcast actions while its lifecycle owner is alive and turns each into a
 * numbered UI event run through runWithPresenter. It also starts product loading on the IO
 * dispatcher. The actions are registered in onCreate and unregistered in onDestroy. Each action
 * string has to match exactly in the registration, in the when branch of onReceive and in the
 * unregistration, or the broadcast is never received or never released.
 */
package alravio.free.vpn.proxy.purchase.presenter

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import app.auth.UiEventCallback
import app.base.BaseMessagePresenter.Companion.runWithPresenter
import app.purchase.loadProducts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import purchase.PurchaseCallback

import alravio.free.vpn.proxy.BasePurchasePresenter

class PurchasePresenter : BasePurchasePresenter<PurchaseCallback>() {
	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner);
		// Each string registered here must reappear unchanged in onReceive and onDestroy,
		// including the trailing "z" of the last action.
		registerAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN");
		registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN");
		registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE");
		registerAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz");

	}

	/**
	 * The base handler runs first, then the action picks an event code; an action with no branch
	 * falls through and does nothing more here.
	 */
	override fun onReceive(context: Context, intent: Intent) {
		super.onReceive(context, intent);
		when (intent.getAction()) {
			"com.syretor.android.message.event.ACTION_ON_BAD_TOKEN", "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN" -> {
				// Bad-token and bind-success share event code 18, so whatever handles the callback
				// cannot tell which of the two arrived.
				runWithPresenter(this,
						UiEventCallback(
								18
						)
				)
			}

			"com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
				runWithPresenter(this,
						UiEventCallback(
								19
						)
				)
			}
			"com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz" -> {
				runWithPresenter(this,
						UiEventCallback(
								20
						)
				)
			}
		}
	}

	/** Loads the products to offer off the main thread; they reach the screen through onListLoaded. */
	fun loadProducts() {
		// Inside the launch lambda, this is the coroutine scope, so the presenter has to be passed
		// explicitly as this@PurchasePresenter.
		launch(Dispatchers.IO) { loadProducts(this@PurchasePresenter) }
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner);

		// The set unregistered here mirrors the set registered in onCreate, so no receiver
		// outlives the owner.
		unregisterAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN");
		unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN");
		unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE");
		unregisterAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz");
	}
}
