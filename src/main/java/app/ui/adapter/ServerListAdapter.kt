package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import logging.Logger
import alravio.free.vpn.proxy.databinding.ItemFeedbackDescribeBinding
import alravio.free.vpn.proxy.databinding.ItemSpeedListServiceBinding
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder

/**
 * List adapter whose rows are speed-test servers when [type] is 0 and
 * feedback descriptions otherwise.
 */
class ServerListAdapter(context: Context, val type: Int) : BaseListAdapter(context) {
    /**
     * Set by the screen that owns the list; the server rows' click handler casts it to a deferred
     * fragment action and ignores clicks while it is null.
     */
    var holder: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = this.inflater
        when (type) {
            0 -> {
                // The binding callback kind must match the inflated layout: kind 0 binds
                // speed-test server rows, kind 8 binds feedback description rows.
                val callbacks = ItemCallbacks(this, 0)
                val binding: ViewBinding = Logger.inflate(ItemSpeedListServiceBinding::class.java, inflater, parent)
                return BindingViewHolder(binding, callbacks)
            }
            else -> {
                val callbacks = ItemCallbacks(this, 8)
                val binding: ViewBinding = Logger.inflate(ItemFeedbackDescribeBinding::class.java, inflater, parent)
                return BindingViewHolder(binding, callbacks)
            }
        }
    }

    /** The rating guide's feedback list sets its owner (a LibraryEntryHolder) here; DescribeItemClickListener reads it. */
    fun setListener(listener: Any?) {
        holder = listener
    }
}
