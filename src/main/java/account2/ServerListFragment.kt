/*
 * Shows the VPN server list with grouping tabs, a country search bar, a spinning refresh button
 * and a promotion banner. onCreateView registers the presenter for server list, favorites, VPN
 * state, user info and ping actions, then setupViews binds the list adapter and wires every
 * control to a ServerListClickListener whose id picks the action. The refreshing flag and the
 * spinner animator, kept in the refresh view's tag, are shared between startRefresh, stopRefresh
 * and the click listener. The user info listener added in onCreate is removed in onDestroyView.
 * The shared listType goes both to the presenter when regrouping and to the item-click message.
 */
package account2

import adapter.HistoryAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.AnimationUpdateListener
import app.support.RotateEvaluator
import app.fragment.base.BaseBindingFragment
import callback.CallbackDispatcher
import com.syretor.android.framework.message.SyretorMessageManager
import app.dialog.LoadingDialog
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentServerListBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.ServerListPresenter
import app.base.EventCallback
import prefs.PreferenceStore
import api.request.AppHelper
import app.util.ViewUtils
import app.vpn2.SelectionBase
import app.vpn2.VpnSelection

class ServerListFragment : BaseBindingFragment<FragmentServerListBinding, ServerListPresenter>(),
    EventCallback {

    /**
     * Set in onAttach before the parent call, so it is ready when onCreateView builds the dialog
     * and adapter.
     */
    lateinit var mContext: Context
    lateinit var adapter: LoadingDialog
    /**
     * Built once per fragment from the application context; the order gives the tab indices 0 to 2
     * that setupViews restores.
     */
    val tabTitles = arrayOf<String>(
        ViewUtils.getAppContext().getString(R.string.tab_locations),
        ViewUtils.getAppContext().getString(R.string.tab_gaming),
        ViewUtils.getAppContext().getString(R.string.tab_others)
    )

    lateinit var serviceVPNListAdapter: HistoryAdapter
    /**
     * True from startRefresh until stopRefresh; while true the refresh button's listener does
     * nothing.
     */
    var refreshing = false

    override fun onAttach(context: Context) {
        this.mContext = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SyretorMessageManager.addActionListener(
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE",
            ::onReceive
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        adapter = LoadingDialog(mContext)
        presenter.run {
            registerAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
            registerAction("com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST")
            registerAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
            registerAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED")
            registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
            registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_START")
            registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_END")
            registerAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")
        }
        setupViews()
        return root
    }

    override fun onDestroyView() {
        toggleKeyboard(false)
        SyretorMessageManager.removeActionListener(
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE",
            ::onReceive
        )
        super.onDestroyView()
    }

    fun setupViews() {
        AppHelper.getUser()?.isVip()
        binding.tvServerListTitle.text = getString(R.string.title_list)
        binding.tvCountrySearchHint.text = getString(R.string.search_for_a_country)
        serviceVPNListAdapter = HistoryAdapter(mContext, 1)
        binding.rvVpnList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            adapter = serviceVPNListAdapter
            setItemViewCacheSize(-1)
        }
        serviceVPNListAdapter.listener = this
        binding.classLayout.setTabData(tabTitles)
        binding.classLayout.setOnTabSelectListener(CallbackDispatcher(this, 27))
        binding.imServiceSearch.setOnClickListener(ServerListClickListener(this, 0))
        binding.imageClear.setOnClickListener(ServerListClickListener(this, 1))
        // Typing in the search field goes to this watcher, not to a click listener.
        binding.etCountrySearch.addTextChangedListener(SearchTextWatcher(this, 1))
        binding.rewardVip.setOnClickListener(ServerListClickListener(this, 2))
        binding.imServiceListBack.setOnClickListener(ServerListClickListener(this, 3))
        // Id 5 matches no case in ServerListClickListener and so falls to its refresh branch.
        binding.imServiceRefresh.setOnClickListener(DebouncedClickListener(ServerListClickListener(this, 5), 1))
        binding.run {
            // The banner shows for a user whose VIP has expired or whose type is 1; with no user
            // it stays hidden.
            promotionBanner.visibility = if (AppHelper.getUser().run {
                this?.run {
                    isExpiredVip() || type == 1
                } ?: false
                }) View.VISIBLE else View.GONE
            btnUpgrade.setOnClickListener(ServerListClickListener(this@ServerListFragment, 4))
        }
        // restore the last selected grouping tab
        val selectedTab = PreferenceStore.getPreferences()
            .getInt("switched_server_grouping", 0)
        // The stored value is the tab index plus one, so 2 selects the middle tab; the default 0
        // and any unknown value leave the tab as it is.
        when (selectedTab) {
            1 -> binding.classLayout.currentTab = 0
            2 -> binding.classLayout.currentTab = 1
            3 -> binding.classLayout.currentTab = 2
        }
    }

    /**
     * Cancels the animator that startRefresh left in the view tag; the safe cast gives null and
     * skips the cancel if no refresh was ever started.
     */
    fun stopRefresh() {
        refreshing = false
        (binding.imServiceRefresh.tag as? ValueAnimator)?.cancel()
        presenter.groupServers(listType)
    }

    fun startRefresh() {
        refreshing = true
        binding.imServiceRefresh.run view@{
            // One full turn from 0 to 360 takes 1200 ms and repeats until cancelled.
            ValueAnimator.ofObject(RotateEvaluator(), 0, 360).run {
                duration = 1_200L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener(AnimationUpdateListener(this@view, 0))
                // ValueAnimator has no tag or visibility, so these two lines set them on the
                // refresh view, which lets stopRefresh find the animator later.
                tag = this
                visibility = View.VISIBLE
                start()
            }
        }
    }

    /**
     * Closes the search bar the same way toggleSearch(false) does before acting on the choice.
     */
    fun onVpnItemSelected(vpnItem: SelectionBase) {
        this.binding.run {
            rlServiceTitle.visibility = View.VISIBLE
            flSearch.visibility = View.GONE
            toggleKeyboard(false)
            serviceVPNListAdapter.filter("")
            etCountrySearch.setText("")
            binding.classLayout.setViewClickable(true)
        }
        // VIP-only locations send users without VIP to the purchase screen
        if (vpnItem is VpnSelection && vpnItem.city.isShowTypeThree()) {
            val user = AppHelper.getUser()
            if (user == null || !user.isVip()) {
                ViewUtils.startPurchaseActivity(requireActivity(), 3)
                return
            }
        }
        SyretorMessageManager.sendActionWithParams(
            "com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM",
            linkedMapOf<String, Any>("type" to listType, "vpnItem" to vpnItem),
        )
    }

    /**
     * Needs MainActivityNew as host, since the cast throws otherwise.
     */
    fun updateSelectedServer() {
        val adapter = serviceVPNListAdapter
        var selectedItem: SelectionBase? = null
        val server = (activity as MainActivityNew).connectedVpnInfo?.vpnServer
        // Clears the flag across the shown, full and search lists so that at most one item stays
        // marked.
        arrayOf(adapter.showList, adapter.allList, adapter.searchList).flatMap { it.toList() }.forEach { it.autoSelect = false }
        if (server != null) {
            // Marks the first item whose city holds a server with the connected server's id; with
            // no connection nothing is marked.
            for (item in adapter.items) {
                if (item is VpnSelection && item.city.serverList.find { s -> s.serverId == server.serverId } != null) {
                    selectedItem = item
                    break
                }
            }
            selectedItem?.autoSelect = true
        }
        adapter.d()
    }

    /**
     * If the fragment is detached, activity is null and the cast to InputMethodManager throws; the
     * catch blocks swallow that.
     */
    fun toggleKeyboard(show: Boolean) {
        if (show) {
            try {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.etCountrySearch, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        try {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.etCountrySearch.windowToken, 2)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Reacts only to the user info change action and applies the same banner rule as setupViews.
     */
    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
                println("onReceive: NOTIFY_USER_INFO_CHANGE")
                binding.promotionBanner.visibility = if (AppHelper.getUser().run {
                    this?.run {
                        isExpiredVip() || type == 1
                    } ?: false
                }) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; stopRefresh passes it to the presenter and onVpnItemSelected
         * sends it with the chosen item.
         */
        var listType = 1
        fun toggleSearch(fragment: ServerListFragment, show: Boolean) {
            // Opening hides the title and makes the search field focusable before focusing it, so
            // the keyboard has a target.
            if (show) {
                fragment.binding.run {
                    rlServiceTitle.visibility = View.GONE
                    flSearch.visibility = View.VISIBLE
                    etCountrySearch.isFocusable = true
                    etCountrySearch.isFocusableInTouchMode = true
                    etCountrySearch.requestFocus()
                }
                fragment.toggleKeyboard(show)
            } else {
                fragment.binding.run {
                    rlServiceTitle.visibility = View.VISIBLE
                    flSearch.visibility = View.GONE
                    // Closing resets the adapter filter to empty and clears the text, then
                    // re-enables tab clicks.
                    fragment.serviceVPNListAdapter.filter("")
                    etCountrySearch.setText("")
                    classLayout.setViewClickable(true)
                }
                fragment.toggleKeyboard(false)
            }
        }

    }

}
