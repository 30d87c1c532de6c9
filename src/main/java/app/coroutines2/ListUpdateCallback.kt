/*
 * Applies a loaded server list to the fragment or presenter handed to invoke; each constructor
 * fixes one of three modes in type. Mode 0 rebuilds a HistoryRecordFragment's history or favorites
 * list, marks favorites and the connected server, then switches between the list and an
 * empty-state message. Mode 1 only forwards reason and tab index to the MainPresenter as an
 * IdPayloadAction. Mode 2 rebuilds a ServerListFragment's list the same way and marks favorites
 * from the database.
 */
package app.coroutines2

import account2.HistoryRecordFragment
import account2.ServerListFragment
import android.view.View
import api.request.IdPayloadAction
import app.base.BaseMessagePresenter.Companion.runWithPresenter
import db.DatabaseProvider
import app.data.FavoritesInfo
import app.data.VpnCity
import app.data.VpnCountry
import app.data.VpnServer
import app.vpn2.SelectionCreator
import app.vpn2.ServiceItem
import app.vpn2.VpnSelection
import inject.AdTracker
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter

//列表更新
class ListUpdateCallback : Function1<Any, Unit> {

    /**
     * Mode 0: response holds VpnCountry objects and tempFilterServerList the VpnCity entries to
     * show; the casts in invoke throw if other types are passed.
     */
    constructor(
        selectTabIndex: Int,
        response: List<*>,
        tempFilterServerList: ArrayList<*>
    ) {
        this.selectTabIndex = selectTabIndex
        this.response = response
        this.type = 0
        this.tempFilterServerList = tempFilterServerList
        this.presenter = null
        this.reason = ""
    }

    /**
     * Mode 1: both lists stay empty and only presenter, reason and tab index are used.
     */
    constructor(
        presenter: MainPresenter,
        reason: String,
        selectTabIndex: Int
    ) {
        this.selectTabIndex = selectTabIndex
        this.response = listOf<Any>()
        this.type = 1
        this.tempFilterServerList = arrayListOf<Any>()
        this.presenter = presenter
        this.reason = reason
    }

    /**
     * Mode 2: tempServerList must hold VpnCountry objects and tempFilterServerList VpnCity
     * entries.
     */
    constructor(
        tempServerList: ArrayList<*>,
        tempFilterServerList: ArrayList<*>,
        selectTabIndex: Int
    ) {
        this.selectTabIndex = selectTabIndex
        this.response = tempServerList
        this.type = 2
        this.tempFilterServerList = tempFilterServerList
        this.presenter = null
        this.reason = ""
    }

    private val selectTabIndex: Int
    private val response: List<*>
    private val type: Int
    private val tempFilterServerList: ArrayList<*>
    private val presenter: MainPresenter?
    private val reason: String
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                p1.run {
                    // p1 must be a HistoryRecordFragment in this mode, or the cast throws
                    // ClassCastException.
                    this as HistoryRecordFragment
                    com.bumptech.glide.d_2.E(response, 0, 7)
                    com.bumptech.glide.d_2.E(tempFilterServerList, 0, 7)
                    loadingDialog?.dismiss()
                    val p = historyRecordAdapter
                    val i = p.allList
                    val j = p.searchList
                    // Both backing lists are emptied so no row from an earlier load survives; rows
                    // then follow the order of tempFilterServerList, since cities are the outer
                    // loop. Example: cities [A in country 3, B in country 9] with countries [9, 3]
                    // gives A, then B.
                    i.clear()
                    j.clear()
                    val tempServerList = tempFilterServerList
                    if (response.isNotEmpty() && tempServerList.isNotEmpty()) {
                        for (city in tempServerList) {
                            city as VpnCity
                            for (country in response) {
                                country as VpnCountry
                                if (country.countryId == city.countryId) {
                                    i.add(SelectionCreator.create(country, city))
                                    // A row enters searchList only while the adapter is showing
                                    // it, and only when searchKey is empty or contained in the
                                    // city name; contains is case-sensitive, so key "par" does not
                                    // match "Paris".
                                    if (p.showList == j) {
                                        if (p.searchKey.isEmpty() || city.name.contains(p.searchKey)) {
                                            j.add(SelectionCreator.create(country, city))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    p.d()
                    val p1 = historyRecordAdapter
                    // Tab index 4 is the favorites tab: every VpnSelection row on it is marked
                    // favorite without a database lookup.
                    if (selectTabIndex == 4) //收藏
                    {
                        for (item in p1.showList) {
                            if (item is VpnSelection) {
                                item.favorite = true
                            }
                        }
                    } else { //历史
                        // Other tabs read every FavoritesInfo record and set favorite on each
                        // shown row whose city showGroupId, widened to Long, equals a stored
                        // serviceId; rows with no match keep the value SelectionCreator gave them.
                        val groups: List<FavoritesInfo> =
                            DatabaseProvider.getDatabase().messageDao().getAll()
                        p1.javaClass.apply {
                            var tag = true
                            val records: List<FavoritesInfo> = groups
                            for (result in records) {
                                for (item in p1.showList) {
                                    if (item is VpnSelection &&
                                        result.serviceId == item.city.showGroupId.toLong()
                                    ) {
                                        item.favorite = tag
                                    }
                                }
                            }
                        }
                    }
                    p1.d()

                    // The connected-server mark is recomputed only while the VPN is connected;
                    // otherwise autoSelect flags stay as they were created.
                    if (VpnServiceHelper.isVpnConnected()) {
                        val historyRecordAdapter = historyRecordAdapter
                        // activity is cast to MainActivityNew, so this fragment must be hosted
                        // there.
                        val connectedVpnInfo = (activity as MainActivityNew).connectedVpnInfo
                        val connectedServer: VpnServer? = connectedVpnInfo?.vpnServer

                        // 重置 autoSelect 状态并标记当前连接的服务器
                        for (item in historyRecordAdapter.showList) item.autoSelect = false
                        for (item in historyRecordAdapter.allList) item.autoSelect = false
                        for (item in historyRecordAdapter.searchList) item.autoSelect = false

                        // Only the first showList row whose city has a server with the connected
                        // serverId is marked; break@outer ends both loops, so a server listed
                        // under two cities marks just the first. A null connection or server
                        // leaves every row unmarked.
                        if (connectedServer != null) {
                            outer@ for (selection in historyRecordAdapter.showList) {
                                if (selection !is VpnSelection) {
                                    continue
                                }
                                for (server in selection.city.serverList) {
                                    if (server.serverId == connectedServer.serverId) {
                                        selection.autoSelect = true
                                        break@outer
                                    }
                                }
                            }
                        }
                        historyRecordAdapter.d()
                    }

                    //刷新历史列表之后判断是历史是否为none
                    if (
                        tempFilterServerList.isNotEmpty() &&
                        response.isNotEmpty()
                    ) {
                        // The state follows the two input lists rather than the rows built from
                        // them; binding!! throws NullPointerException if the fragment's binding is
                        // null.
                        binding!!.run {

                            // The event is logged only when the refresh button turns visible, not
                            // on each refresh while it is already shown.
                            if (this.imServiceRefresh.visibility != View.VISIBLE) {
                                AdTracker.logEvent("refre_button_show_fave")
                            }
                            this.imServiceRefresh.visibility = View.VISIBLE
                            this.tvNoView.visibility = View.GONE
                            this.viewPlaceholder.visibility = View.GONE
                        }
                    } else {
                        binding!!.tvNoView.visibility = View.VISIBLE
                        // Tab 4 shows the no-favorites text and any other tab the no-history text;
                        // both also show the placeholder.
                        if (selectTabIndex == 4) {
                            binding!!.run {
                                tvNoView.text =
                                    getString(R.string.no_favorites_yet)
                                viewPlaceholder.visibility = View.VISIBLE
                            }

                        } else {
                            binding!!.run {
                                tvNoView.text =
                                    getString(R.string.no_history_yet)
                                viewPlaceholder.visibility = View.VISIBLE
                            }
                        }
                    }

                }


            }

            1 -> {

                p1.run {
                    // The action goes through runWithPresenter with the presenter given to the
                    // mode 1 constructor, which never passes null.
                    presenter?.run {
                        runWithPresenter(
                            this,
                            IdPayloadAction(
                                reason,
                                selectTabIndex,
                                3
                            )
                        )
                    }
                }

            }

            else -> {
                p1.run {
                    // p1 must be a ServerListFragment here, or the cast throws ClassCastException.
                    this as ServerListFragment
                    adapter.dismiss()
                    val p = serviceVPNListAdapter
                    val i = p.allList
                    val j = p.searchList
                    i.clear()
                    j.clear()
                    val tempServerList = tempFilterServerList
                    val tempFilterServer = response as ArrayList<VpnCountry>
                    if (tempServerList.isNotEmpty() && tempFilterServer.isNotEmpty()) {
                        // On tab 1 a ServiceItem header goes first in allList only, and only when
                        // both inputs are non-empty; searchList never gets it.
                        if (selectTabIndex == 1) {
                            i.add(ServiceItem(100, false, false))
                        }
                        for (city in tempServerList) {
                            city as VpnCity
                            for (country in tempFilterServer) {
                                if (city.countryId == country.countryId) {
                                    i.add(SelectionCreator.create(country, city))
                                    if (p.showList == j) {
                                        if (p.searchKey.isEmpty() || city.name.contains(p.searchKey)) {
                                            j.add(SelectionCreator.create(country, city))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    p.d()

                    // 设置是否是收藏
                    val p1 = serviceVPNListAdapter
                    // In this mode favorites are marked from the database on every tab, the same
                    // way as in the history branch of mode 0.
                    val groups: List<FavoritesInfo> = DatabaseProvider.getDatabase().messageDao().getAll()
                    p1.javaClass.apply {
                        var tag = true
                        val records: List<FavoritesInfo> = groups
                        for (result in records) {
                            for (item in p1.showList) {
                                if (item is VpnSelection &&
                                    result.serviceId == item.city.showGroupId.toLong()
                                ) {
                                    item.favorite = tag
                                }
                            }
                        }
                        p1.d()
                    }

                }

            }
        }
    }
}
