/*
 * Supplies pages either for an endless list of purchase benefits or for a looping Banner, with
 * kind fixed by whichever constructor runs. In kind 1 the four benefit items repeat across
 * Int.MAX_VALUE positions, each position mapped back to an item by modulo. In kind 0 every call is
 * forwarded to the adapter stored in wrapped, after the Banner turns the pager position into a
 * real one, and padding pages are counted only when that adapter has more than one item.
 */
package app.ui.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ItemPurchaseExplainBinding
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.widget.banner.Banner
import purchase.ui.PurchaseExplainItem
import purchase.ui.PurchaseExplainViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Kind 0 wraps the adapter in [wrapped] for a looping [Banner];
 * kind 1 shows the fixed list of purchase benefits.
 */
class PurchaseExplainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val kind: Int
    /**
     * Holds a LayoutInflater in kind 1 and the inner adapter in kind 0.
     */
    var wrapped: Any? = null
    /**
     * A list of PurchaseExplainItem in kind 1, the Banner in kind 0.
     */
    val items: Any

    constructor(context: PurchaseActivity) : super() {
        kind = 1
        wrapped = LayoutInflater.from(context)
        items = ArrayList<PurchaseExplainItem>().apply {
            add(PurchaseExplainItem(R.drawable.ic_icon_dedicated_new, R.string.dedicated_vip_servers))
            add(PurchaseExplainItem(R.drawable.ic_icon_speed_new, R.string.connection_speed))
            add(PurchaseExplainItem(R.drawable.ic_icon_unlimited_new, R.string.Unlimited_Bandwidth))
            add(PurchaseExplainItem(R.drawable.ic_icon_tips_support_new, R.string.Tech_Support))
        }
    }

    /**
     * wrapped stays null here, so getItemCount reports 0 until the inner adapter is set.
     */
    constructor(banner: Banner) : super() {
        kind = 0
        items = banner
    }

    /** Kind 1: starts the endless list in its middle, on its first entry, so that it scrolls either way. */
    fun setScrollListener(layoutManager: LinearLayoutManager) {
        val middle = Int.MAX_VALUE / 2
        // middle is 1073741823, and with four items middle % 4 is 3, so the list starts at
        // 1073741820, which binds item 0.
        layoutManager.scrollToPosition(middle - middle % (items as ArrayList<*>).size)
    }

    override fun getItemCount(): Int = when (kind) {
        1 -> Int.MAX_VALUE
        else -> {
            // A single real page gets no padding and so does not loop; with 3 inner items and an
            // extraPageCount of 2 the count is 5.
            if ((wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.itemCount ?: 0 > 1)
                ((wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.itemCount ?: 0) + (items as Banner).extraPageCount
            else
                (wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.itemCount ?: 0
        }
    }

    override fun getItemId(position: Int): Long = when (kind) {
        // Kind 1 keeps RecyclerView defaults for ids and view types, since every row uses one
        // layout.
        1 -> super.getItemId(position)
        else -> (wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>).getItemId((items as Banner).toRealPosition(position))
    }

    override fun getItemViewType(position: Int): Int = when (kind) {
        1 -> super.getItemViewType(position)
        else -> (wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>).getItemViewType((items as Banner).toRealPosition(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            1 -> {
                val viewHolder = holder as PurchaseExplainViewHolder
                @Suppress("UNCHECKED_CAST")
                val list = items as ArrayList<PurchaseExplainItem>
                // Position modulo the list size picks the item, so position 5 shows the second
                // benefit.
                val element = list[position % list.size]
                with(viewHolder.binding) {
                    ivPurchase.setImageResource(element.icon)
                    tvPurchaseExplain.setText(element.text)
                }
            }
            else -> {
                (wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, (items as Banner).toRealPosition(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (kind) {
        1 -> {
            // In kind 1 the constructor stores a LayoutInflater in wrapped, which is why this cast
            // holds; in kind 0 wrapped must be set to a RecyclerView.Adapter<RecyclerView.ViewHolder> before use.
            PurchaseExplainViewHolder(ItemPurchaseExplainBinding.inflate(wrapped as LayoutInflater, parent, false))
        }
        else -> {
            (wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>).onCreateViewHolder(parent, viewType)
        }
    }
}
