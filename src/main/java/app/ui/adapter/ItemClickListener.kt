/*
 * Acts as one View.OnClickListener shared by several lists and screens, where kind picks the
 * branch and owner and arg are cast to whatever that branch needs. Most branches read a holder's
 * adapterPosition when the click happens and then act on the owning adapter, fragment or activity.
 * Those actions include updating the selected speed-test server, removing or picking feedback
 * thumbnails, saving a language choice, routing server selections, and marking a purchase option.
 * Several instances are created by ItemCallbacks while binding rows, with kind numbers that match
 * the branches here.
 */
package app.ui.adapter

import api.request.AppHelper
import android.content.Intent
import android.view.View
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.util.Preconditions
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import app.server.CallbackDispatcher
import feedback.ui.ThumbnailViewHolder
import adapter.HistoryAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.vpn2.SelectionBase
import app.vpn2.ServiceItem
import app.vpn2.VpnSelection
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivitySpeedTestBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.language.LanguageActivity
import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import purchase.ui.PurchaseListAdapter
import purchase.ui.PurchaseListViewHolder
import billing.product.ProductConfig
import app.data.SpeedServer
import account2.HistoryRecordFragment
import account2.ServerListFragment
import prefs.PreferenceStore
import app.solution.select.SolutionSelectAction
import speedtest.DeferredFragmentAction
import app.vpn.ui.ThumbnailAdapter
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder

/**
 * Click handler shared by several lists; [kind] selects which behaviour runs.
 */
class ItemClickListener(val kind: Int, val owner: Any?, val arg: Any?) : View.OnClickListener {
    /**
     * The clicked view is never used; the behaviour comes only from kind, owner and arg.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as ServerListAdapter
                val callback = adapter.holder as DeferredFragmentAction?
                if (callback != null) {
                    val server = arg as SpeedServer
                    val activity = callback.activity as SpeedTestActivity
                    Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
                    val request = Glide.get(activity).requestManagerRetriever.get(activity).load(server.imgUrlHeader + server.pic)
                    val transformation = CenterCrop()
                    val transformed = request.apply(RequestOptions().transform(transformation))
                    transformed.into((activity.binding as ActivitySpeedTestBinding).serviceIcon)
                    (activity.binding as ActivitySpeedTestBinding).serviceName.setText(server.cityName + "(" + server.countryName + ")")
                    if (server.isVip) {
                        (activity.binding as ActivitySpeedTestBinding).imFreeAndVip.setImageResource(R.drawable.ic_icon_list_vip)
                    } else {
                        (activity.binding as ActivitySpeedTestBinding).imFreeAndVip.setImageResource(R.drawable.ic_icon_list_free)
                    }
                    // The header views are updated first, then the selection is stored, the view
                    // state changes, any open popup is dismissed, and finally the callback
                    // receives the server.
                    activity.selectedServer = server
                    activity.setViewState(3)
                    val window = activity.serviceListPopup
                    window?.dismiss()
                    callback(server)
                }
                return
            }
            1 -> {
                val pos: Int = (arg as ThumbnailViewHolder).adapterPosition
                val adapter = owner as ThumbnailAdapter
                val items = adapter.items
                // The bounds check also covers the -1 that adapterPosition returns for a detached
                // holder, so such a click removes nothing.
                if (pos >= 0 && pos < items.size) {
                    items.removeAt(pos)
                    adapter.notifyChanged()
                }
                return
            }
            2 -> {
                val pos: Int = (arg as ThumbnailViewHolder).adapterPosition
                val activity = owner as FeedbackActivity
                // The position is stored before the picker opens, so it is already set when the
                // picker result comes back.
                activity.pendingQuestionType = pos
                // The standard document picker is limited to openable image documents.
                val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.setType("image/*")
                activity.imagePickerLauncher.launch(intent)
                return
            }
            3 -> {
                // The position is taken from the holder at click time, so the row's current place
                // in the list is used.
                val pos: Int = (owner as BindingViewHolder).adapterPosition
                val adapter = arg as LanguageAdapter
                val listener = adapter.listener
                if (listener != null) {
                    val name: String = adapter.languageNames[pos]
                    val code: String = adapter.languageCodes[pos]
                    val activity = listener.owner as LanguageActivity
                    // Stores the chosen language and broadcasts the change.
                    PreferenceStore.getInstance()
                    val context = ViewUtils.getAppContext()
                    // Mode 0 is MODE_PRIVATE.
                    val sharedPreferences = context.getSharedPreferences("app_language_config", 0)
                    val editor = sharedPreferences.edit()
                    editor.putString("language_code", code)
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background, so readers of the same preferences see the new code before
                    // the broadcast goes out.
                    editor.apply()
                    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
                    activity.finish()
                }
                return
            }
            4 -> {
                val vpnItem = owner as VpnSelection
                // Auto-select entries are ignored in this branch and in kinds 5 and 6.
                if (!vpnItem.autoSelect) {
                    val fragment = (arg as HistoryAdapter).owner as HistoryRecordFragment?
                    if (fragment != null) {
                        val user = AppHelper.user
                        // Only a premium city with a logged-in non-VIP user opens the purchase
                        // screen; with no user, the selection is broadcast as usual.
                        if (vpnItem.city.isShowTypeThree() && user != null && !user.isVip()) {
                            ViewUtils.startPurchaseActivity(fragment.requireActivity(), 3)
                        } else {
                            val params = LinkedHashMap<String, Any?>()
                            params.put("type", HistoryRecordFragment.defaultTab)
                            params.put("vpnItem", vpnItem)
                            SyretorMessageManager.sendActionWithParams("com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM", params)
                        }
                        // Search mode is switched off on both paths.
                        fragment.setSearchMode(false)
                    }
                }
                return
            }
            5 -> {
                val vpnItem: SelectionBase = owner as VpnSelection
                if (!vpnItem.autoSelect) {
                    val fragment = (arg as HistoryAdapter).owner as ServerListFragment?
                    if (fragment != null) {
                        fragment.onVpnItemSelected(vpnItem)
                    }
                }
                return
            }
            6 -> {
                // Same as kind 5, but for a ServiceItem owner.
                val vpnItem: SelectionBase = owner as ServiceItem
                if (!vpnItem.autoSelect) {
                    val fragment = (arg as HistoryAdapter).owner as ServerListFragment?
                    if (fragment != null) {
                        fragment.onVpnItemSelected(vpnItem)
                    }
                }
                return
            }
            7 -> {
                val adapter = owner as BaseListAdapter
                // A new CallbackDispatcher is made on each click and given the clicked row's
                // position.
                CallbackDispatcher(adapter).invoke((arg as BindingViewHolder).adapterPosition)
                return
            }
            8 -> {
                val pos: Int = (arg as PurchaseListViewHolder).adapterPosition
                val adapter = owner as PurchaseListAdapter
                // The new selection is stored and the list redrawn before the listener is told, so
                // the list already shows the choice when onSelected runs.
                adapter.selectedPosition = pos
                adapter.notifyChanged()
                val listener = adapter.adapterHelper
                if (listener != null) {
                    listener.onSelected(adapter.items.get(pos) as ProductConfig)
                }
                return
            }
            else -> {
                val activity = owner as SolutionSelectActivity
                // The selection work runs in a coroutine started for the activity on the main
                // dispatcher, with arg as the solution string.
                SyretorAppCompatActivity.launchCoroutine(activity, Dispatchers.Main) { SolutionSelectAction(activity, arg as String).invoke(this) }
                return
            }
        }
    }
}
