package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.databinding.ItemServiceNewListBinding
import alravio.free.vpn.proxy.databinding.VpnSmartLocationItemBinding
import app.servicelist.ServiceItemBinder
import app.ui.adapter.ItemCallbacks
import app.vpn2.SelectionBase
import app.vpn2.VpnSelection
import logging.Logger
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder

/**
 * The city list of the history screen ([type] 0) and of the server list screen ([type] 1). allList
 * holds every row; searchList the rows whose city name holds [searchKey]; showList is the one shown.
 */
class HistoryAdapter(context: Context, val type: Int) : BaseListAdapter(context) {
    /** The screen that shows this list; the history screen sets it as eventCallback, the server list as listener. */
    var owner: Any? = null
    /**
     * eventCallback and listener are two names for owner; setting either one replaces what the
     * other returns.
     */
    var eventCallback: Any?
        get() = owner
        set(value) {
            owner = value
        }
    var listener: Any?
        get() = owner
        set(value) {
            owner = value
        }
    val allList = ArrayList<SelectionBase>()
    val searchList = ArrayList<SelectionBase>()
    /**
     * showList starts as allList itself, so rows added to allList show on the next d() while no
     * search is active.
     */
    var showList: ArrayList<SelectionBase> = allList
    var searchKey: String = ""

    /** Shows the rows whose city name holds [key], or every row for an empty key. */
    fun filter(key: String) {
        searchKey = key
        searchList.clear()
        if (key.isEmpty()) {
            showList = allList
        } else {
            // Matching is case-sensitive, and only VpnSelection rows can match, so other rows drop
            // out of any search.
            allList.filterTo(searchList) { it is VpnSelection && it.city.name.contains(key) }
            showList = searchList
        }
        d()
    }

    /** Puts the rows of showList on screen. */
    fun d() {
        // A copy is handed over, so later edits to showList reach the screen only on the next d().
        replaceItems(ArrayList<Any>(showList))
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // View type 1 is a city row, 0 any other row.
        return if (getItem(position) is VpnSelection) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The history screen uses the city row layout for every view type.
        if (type == 0) {
            return BindingViewHolder(Logger.inflate(ItemServiceNewListBinding::class.java, inflater, parent), ItemCallbacks(this, 7))
        }
        if (viewType == 0) {
            return BindingViewHolder(Logger.inflate(VpnSmartLocationItemBinding::class.java, inflater, parent), ServiceItemBinder(this, 0))
        }
        return BindingViewHolder(Logger.inflate(ItemServiceNewListBinding::class.java, inflater, parent), ServiceItemBinder(this, 1))
    }
}
