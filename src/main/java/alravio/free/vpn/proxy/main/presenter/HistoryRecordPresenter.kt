/*
 * Presenter for the history/favorites fragment that builds the city list for one of two tabs.
 * Server-list, favorites and connection actions all lead to applyFavoritesSetting. That method
 * chooses tab 4 or 5 from the stored preference and calls loadServerList. loadServerList matches
 * database rows against every city in the current server list and hands the result to the fragment
 * through ListUpdateCallback. The ping actions go straight to UI callbacks instead.
 */
package alravio.free.vpn.proxy.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import api.request.AppHelper
import app.base.BaseMessagePresenter
import callbacks.CallbackComparator
import app.coroutines2.EventCallback
import app.coroutines2.ListUpdateCallback
import app.data.VpnCity
import app.data.VpnCountry
import app.vpn.MainUiCallback
import prefs.PreferenceStore
import db.DatabaseProvider
import account2.HistoryRecordFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class HistoryRecordPresenter : SyretorFragmentBasePresenter<HistoryRecordFragment>() {
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS", "com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST", "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED", "com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST"
            -> applyFavoritesSetting()
            "com.syretor.android.message.event.ACTION_SERVER_PING_START" -> {
                BaseMessagePresenter.runWithPresenter(this,
                     MainUiCallback(24)
                );
            }
            "com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE" -> {
                // A missing extra reads as -1, which the check below rejects.
                val countryId: Int = intent.getIntExtra("country_id", -1)
                val cityId: Int = intent.getIntExtra("city_id", -1)
                // Both ids must be present and non-negative; for example, country 3 with city 0
                // passes, while a missing city_id (-1) drops the update.
                if (countryId >= 0 && cityId >= 0) {
                    BaseMessagePresenter.runWithPresenter(
                        this,
                        EventCallback(countryId, cityId, 0)
                    );

                }
            }
            "com.syretor.android.message.event.ACTION_SERVER_PING_END" -> {
                BaseMessagePresenter.runWithPresenter(
                    this,
                    MainUiCallback(25)
                );


            }
        }
    }


    /**
     * 需要显示的服务器列表
     */
    fun applyFavoritesSetting() {
        // A stored 0, which is also the value when nothing is stored, takes the else branch and
        // shows tab 4. The values 4 and 5 select their own tab. Any other nonzero value matches no
        // branch, so neither defaultTab nor the list is updated.
        if (PreferenceStore.getInstance().getInt("is_switched_favorites", 0) != 0) {
            when (PreferenceStore.getInstance().getInt("is_switched_favorites", 0)) {
                4 -> {
                    // defaultTab is a shared static, set here before the list is loaded.
                    HistoryRecordFragment.defaultTab = 4
                    loadServerList(4)
                }
                5 -> {
                    HistoryRecordFragment.defaultTab = 5
                    loadServerList(5)
                }
            }
        } else {
            // Here the list is loaded before defaultTab is set, the reverse order of the two
            // branches above.
            loadServerList(4)
            HistoryRecordFragment.defaultTab = 4

        }

    }

    /**
     *
     * 根据请求成功的服务列表，展示出用户收藏的列表
     */
    fun loadServerList( type :Int) {
        // Without statsTracker the server list is empty, so favoritesList stays empty, but the
        // callback is still sent.
        val baseClient = AppHelper.statsTracker

        val serverList: ArrayList<VpnCountry> = if (baseClient != null) baseClient.serverList else ArrayList<VpnCountry>()
        val cityList: MutableList<VpnCity> = ArrayList<VpnCity>()
        val favoritesList: ArrayList<VpnCity> = ArrayList<VpnCity>()

        //这里相当于获取到所有城市对象到cityList
        for (country in serverList) {
            // Flattens all countries' cities into one list for matching.
            cityList.addAll(country.cityList)
        }

        // Type 4 reads messageDao rows; any other value, including 5, reads rule1Dao rows.
        if (type == 4) {
            val items2 = DatabaseProvider.getDatabase().messageDao().getAll().toMutableList()
            // Sorting is skipped for zero or one row.
            if (items2.size > 1) {
                items2.sortWith(CallbackComparator( 7 ))
            }

            com.bumptech.glide.d_2.E(items2, 0, 7)
            for (item in items2) {
                // Cities are matched on showGroupId == serviceId, so favoritesList follows row
                // order, not server order. For example, rows with serviceId 12 then 7 give [city
                // 12, city 7]. A city matching several rows is added once per row.
                for (city in cityList) {
                    if (city.showGroupId.toLong() == item.serviceId) {
                        favoritesList.add(city)
                    }
                }
            }
        } else {
            val items = DatabaseProvider.getDatabase().rule1Dao().getAll().toMutableList()
            if (items.size > 1) {
                items.sortWith(CallbackComparator( 8 ))
            }
            for (item in items) {
                for (city in cityList) {
                    if (city.showGroupId.toLong() == item.serviceId) {
                        favoritesList.add(city)
                    }
                }
            }
        }


        // Sends the tab type, the full country list and the matched cities to the fragment.
        BaseMessagePresenter.runWithPresenter(
            this,
            ListUpdateCallback( type,serverList,favoritesList )
        )

    }

    /**
     * Unregisters all seven actions that onReceive2 handles.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS")
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_START")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_END")
        unregisterAction("com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE")
    }
}
