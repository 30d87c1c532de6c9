/*
 * Serves one RecyclerView for two screens. The constructor picks viewType 1 for the
 * split-tunnelling app list or 0 for the connect-monitor list, and that fixed value decides item
 * counting, holder creation and binding. The context field holds the activity for type 1 but a
 * LayoutInflater for type 0, so every cast of it must match the constructor used. For type 1,
 * updateList fills items with AppItem rows, which are bound to AppViewHolder views inflated from
 * item_apps, with checkbox behaviour chosen from the stored split mode.
 */
package app.vpn

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import prefs.PreferenceStore
import app.split.AppViewHolder
import appinfo.AppItem
import app.ui.result.ItemClickAction
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.databinding.BaseConnectItemInfoBinding
import alravio.free.vpn.proxy.base.vpn.ConnectMonitorActivity
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.widget.SwitchButton
import androidx.recyclerview.widget.RecyclerView

class ConnectItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Either the SplitTunnelingActivity (viewType 1) or a LayoutInflater (viewType 0); it is set
     * once in the constructor and never reassigned.
     */
    val context: Any
    val viewType: Int
    var items: ArrayList<Any> = ArrayList()
    /**
     * Created only by the connect-monitor constructor and null for split tunnelling, so the !!
     * uses are reached only when viewType is 0.
     */
    var connectItems: ArrayList<Any>? = null

    constructor(activity: SplitTunnelingActivity) {
        viewType = 1
        context = activity
    }

    constructor(activity: ConnectMonitorActivity) {
        viewType = 0
        context = android.view.LayoutInflater.from(activity)
        connectItems = ArrayList()
    }

    override fun getItemCount(): Int = when (viewType) {
        // Connect-monitor rows list items first, then connectItems; for example, 2 items and 3
        // connect items give 5 rows, with positions 2 to 4 mapping to connectItems 0 to 2.
        0 -> items.size + connectItems!!.size
        else -> items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val connectHolder = holder as ConnectItemViewHolder
                val binding = connectHolder.binding.info

                if (position < items.size) {
                    when (items[position]) {
                        null -> throw NullPointerException()
                        else -> throw ClassCastException()
                    }
                } else {
                    when (connectItems!![position - items.size]) {
                        null -> throw NullPointerException()
                        else -> throw ClassCastException()
                    }
                }
            }
            else -> {
                val appHolder = holder as AppViewHolder
                // Split-tunnelling rows expect every entry of items to be an AppItem, as
                // updateList supplies; any other type throws here.
                val appItem = items[position] as AppItem
                appHolder.icon.setImageDrawable(appItem.icon)
                appHolder.name.text = appItem.appName
                // Split mode 0 leaves the checkbox's clickability and the row listener as they
                // are. Mode 1 makes the checkbox not clickable, and any other mode also sends taps
                // on the whole row to ItemClickAction with this row's position.
                if (PreferenceStore.getInstance().getSplitMode() != 0) {
                    if (PreferenceStore.getInstance().getSplitMode() == 1) {
                        appHolder.checkbox.isClickable = false
                    } else {
                        appHolder.checkbox.isClickable = false
                        appHolder.itemLayout.setOnClickListener(ItemClickAction(this, position, 1))
                    }
                }
                // The checked state is reset from appItem.isSelected on every bind, so a recycled
                // view does not keep the previous row's state.
                appHolder.checkbox.isChecked = appItem.isSelected
                appHolder.checkbox.setBackgroundColorChecked(
                    ContextCompat.getColor(context as SplitTunnelingActivity, R.color.color_00FFB1)
                )
                appHolder.checkbox.setBackgroundColorUnchecked(
                    ContextCompat.getColor(context as SplitTunnelingActivity, R.color.color_494d57)
                )
            }
        }
    }

    /**
     * The second parameter is RecyclerView's view type, not a position. It is ignored because
     * getItemViewType is not overridden, and the adapter-wide viewType decides the holder instead.
     */
    override fun onCreateViewHolder(group: ViewGroup, position: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> ConnectItemViewHolder(BaseConnectItemInfoBinding.inflate(context as LayoutInflater, group, false))
        else -> {
            val view = LayoutInflater.from(context as SplitTunnelingActivity)
                .inflate(R.layout.item_apps, group, false)
            AppViewHolder(view).apply {
                // Each lookup uses !!, so creating a holder throws if item_apps lacks one of these
                // ids.
                icon = view.findViewById<ImageView>(R.id.im_icon)!!
                name = view.findViewById<TextView>(R.id.tv_apps_name)!!
                checkbox = view.findViewById<SwitchButton>(R.id.sb_checkbox)!!
                itemLayout = view.findViewById<LinearLayout>(R.id.ll_item)!!
            }
        }
    }

    /** The split-tunnelling rows' listener, set by [setListener] (SplitTunnelingActivity hands a TabSelectListener holding itself; ItemClickAction reads the screen from it). */
    var itemListener: Any? = null

    fun setListener(listener: Any?) {
        itemListener = listener
    }

    /** Shows [list] as the split-tunnelling app rows. */
    fun updateList(list: ArrayList<AppItem>) {
        // Copies the caller's list, so later changes to it do not reach the adapter until
        // updateList is called again; notifyDataSetChanged then rebinds every row.
        items = ArrayList<Any>(list)
        notifyDataSetChanged()
    }
}
