/*
 * Rebuilds the server list shown by ServerListFragment and forwards ping, connection and user-info
 * broadcasts to it as numbered callbacks. When the server list or favorites change, onReceive2
 * reads the saved grouping preference, records it in the static ServerListFragment.listType and
 * calls groupServers. groupServers filters countries by groupType, orders countries and their
 * cities with DeferredFragmentAction comparators, and flattens the cities. It then hands both
 * lists and the grouping to ListUpdateCallback through runWithPresenter. It sorts city lists in
 * place and writes sortPriority on the country objects held by AppHelper.statsTracker, so those
 * changes persist. reloadAllServers starts SaveListCoroutine over the same list.
 */
package alravio.free.vpn.proxy.main.presenter

import api.request.AppHelper
import callbacks.DeferredFragmentAction
import app.base.BaseMessagePresenter.Companion.runWithPresenter
import app.coroutines2.EventCallback
import app.coroutines2.ListUpdateCallback
import app.coroutines2.MainEventCallback
import app.coroutines2.SaveListCoroutine
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import app.data.VpnCity
import app.data.VpnCountry
import app.util.ViewUtils
import settings.LazyHolder
import prefs.PreferenceStore
import account2.ServerListFragment
import androidx.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.R
import logging.Logger

class ServerListPresenter : SyretorFragmentBasePresenter<ServerListFragment>() {
    override fun onCreate(lifecycleOwner: LifecycleOwner) {
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS", "com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST" -> {
                val b = LazyHolder.b
                // Regroup the list by the grouping the user last picked (0 means none saved yet)
                if (PreferenceStore.getInstance().getInt("switched_server_grouping", 0) != 0) {
                    // A saved value other than 1, 2 or 3 returns without regrouping and leaves
                    // listType unchanged.
                    when (PreferenceStore.getInstance().getInt("switched_server_grouping", 0)) {
                        1 -> {
                            ServerListFragment.listType = 1
                            groupServers(1)
                            return
                        }

                        2 -> {
                            ServerListFragment.listType = 2
                            groupServers(2)
                            return
                        }

                        3 -> {
                            groupServers(3)
                            ServerListFragment.listType = 3
                            return
                        }

                        else -> return
                    }
                } else {
                    // With no saved grouping, the list falls back to grouping 1.
                    groupServers(1)
                    ServerListFragment.listType = 1
                    return
                }
            }

            "com.syretor.android.message.event.ACTION_SERVER_PING_START" -> runWithPresenter(this,
                MainEventCallback(23)
            )

            "com.syretor.android.message.event.ACTION_SERVER_PING_END" -> runWithPresenter(this,
                MainEventCallback(24)
            )

            "com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE" -> {
                // Missing ids default to -1 and are rejected below. This presenter passes 2 where
                // MainNewPresenter passes 1 for the same action.
                val countryId = intent.getIntExtra("country_id", -1)
                val cityId = intent.getIntExtra("city_id", -1)
                if (countryId >= 0 && cityId >= 0) {
                    runWithPresenter(this, EventCallback(countryId, cityId, 2))
                }
            }

            "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED", "com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED" -> {
                // Connect and disconnect both send the same callback code.
                runWithPresenter(this, MainEventCallback(22))
            }

            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
                runWithPresenter(this, MainEventCallback(21))
            }
        }
    }

    fun groupServers(groupBy: Int) {
        // A null statsTracker gives an empty list, so the callback still fires, just with two
        // empty lists.
        var servers: MutableList<VpnCountry> = AppHelper.statsTracker?.serverList ?: ArrayList<VpnCountry>()
        var sortedCities: ArrayList<VpnCity> = ArrayList<VpnCity>()
        var filteredServers: ArrayList<VpnCountry> = ArrayList<VpnCountry>()

        // groupBy 1 keeps countries with groupType 0 and 2 keeps groupType 2. Any other value, 3
        // included, keeps groupType 1 or 3.
        when (groupBy) {
            1 -> {
                for (server in servers) {
                    if (server.groupType == 0) {
                        filteredServers.add(server)
                    }
                }
            }

            2 -> {
                for (server in servers) {
                    if (server.groupType == 2) {
                        filteredServers.add(server)
                    }
                }
            }

            else -> {
                for (server in servers) {
                    if (server.groupType == 1 || server.groupType == 3) {
                        filteredServers.add(server)
                    }
                }
            }
        }

        // Cities of each country are appended in country order to build one flat list. Lists with
        // a single city skip sorting, since there is nothing to reorder.
        when (groupBy) {
            1 -> {
                // Grouping 1 keeps countries in source order and sorts only the cities inside each
                // one.
                for (country in filteredServers) {
                    if (country.cityList.size > 1) {
                        (country.cityList as MutableList<VpnCity>).sortWith(DeferredFragmentAction(13))
                    }
                    sortedCities.addAll(country.cityList)
                }
            }

            2 -> {
                val t = ITop
                // Only packages from the app_package_name array that are installed are kept, in
                // array order. Their positions become the priorities assigned below.
                val packageNames = ViewUtils.getAppContext().resources.getStringArray(
                    R.array.app_package_name
                )
                val installedApps = ArrayList<String>()
                for (packageName in packageNames) {
                    val t2 = ITop
                    if (Logger.isInstalled(ViewUtils.getAppContext(), packageName)) {
                        installedApps.add(packageName)
                    }
                }

                // Tag each country with the index of the installed app its servers are meant for
                filteredServers.forEach { country ->
                    country.cityList.forEach { city ->
                        city.serverList.forEach { server ->
                            installedApps.forEachIndexed { index, packageName ->
                                if (server.packageName == packageName) {
                                    // The value is the index within installedApps, not within the
                                    // full array. For example, if installed apps are ["a", "b"], a
                                    // country with a server for "b" gets 1. If a country's servers
                                    // match several apps, the last match found wins. Countries
                                    // with no match keep their earlier sortPriority.
                                    country.sortPriority = index
                                }
                            }
                        }
                    }
                }

                // sortedWith returns a new list, so filteredServers keeps source order when sent
                // to the callback. Only sortedCities follows the sorted country order.
                for (country in filteredServers.sortedWith(DeferredFragmentAction(9))) {
                    if (country.cityList.size > 1) {
                        (country.cityList as MutableList<VpnCity>).sortWith(DeferredFragmentAction(11))
                    }
                    sortedCities.addAll(country.cityList)
                }
            }

            else -> {
                // As in grouping 2, only sortedCities reflects this country ordering.
                // filteredServers itself stays in source order.
                for (country in filteredServers.sortedWith(DeferredFragmentAction(10))) {
                    if (country.cityList.size > 1) {
                        (country.cityList as MutableList<VpnCity>).sortWith(DeferredFragmentAction(12))
                    }
                    sortedCities.addAll(country.cityList)
                }
            }
        }

        // Sends the filtered countries, the flattened cities and the grouping used, so the
        // receiver can tell which grouping the lists belong to.
        runWithPresenter(this, ListUpdateCallback(filteredServers, sortedCities, groupBy))
    }

    /** The refresh button's reload: pings the loaded servers again; the ping events drive the spinner and the list. */
    fun reloadAllServers() {
        val list = AppHelper.statsTracker?.serverList
        // With no tracker or an empty list, nothing is launched, so no ping events follow.
        if (!list.isNullOrEmpty()) {
            CoroutineLauncher.launchDefault(this, DispatcherHolder.dispatcher, null, SaveListCoroutine(list, null), 2)
        }
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // The same eight actions that onReceive2 handles; the two ACTION_GET_SERVER_LIST_SUCCESS
        // and favorites actions share one branch there.
        unregisterAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_START")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_END")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")
    }
}
