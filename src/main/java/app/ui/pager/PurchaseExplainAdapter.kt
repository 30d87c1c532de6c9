package app.ui.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ItemPurchaseExplainBinding
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.widget.banner.Banner
import purchase.ui.PurchaseExplainItem
import purchase.ui.PurchaseExplainViewHolder
import x0.W_2
import x0.y_2

/**
 * Kind 0 wraps the adapter in [wrapped] for a looping [Banner];
 * kind 1 shows the fixed list of purchase benefits.
 */
class PurchaseExplainAdapter : y_2 {

    val kind: Int
    var wrapped: Any? = null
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

    constructor(banner: Banner) : super() {
        kind = 0
        items = banner
    }

    override fun a(): Int = when (kind) {
        // The list reports Int.MAX_VALUE items so it can be scrolled without end; positions are
        // folded back onto the four entries when binding.
        1 -> Int.MAX_VALUE
        else -> {
            // With more than one real page, the Banner's extra pages are added so the wrapped
            // adapter can be entered past either end; a single page or none is passed through
            // unchanged.
            if ((wrapped as y_2?)?.a() ?: 0 > 1)
                ((wrapped as y_2?)?.a() ?: 0) + (items as Banner).extraPageCount
            else
                (wrapped as y_2?)?.a() ?: 0
        }
    }

    override fun b(position: Int): Long = when (kind) {
        1 -> super.b(position)
        else -> (wrapped as y_2).b((items as Banner).toRealPosition(position))
    }

    override fun c(position: Int): Int = when (kind) {
        1 -> super.c(position)
        else -> (wrapped as y_2).c((items as Banner).toRealPosition(position))
    }

    override fun f(holder: W_2, position: Int) {
        when (kind) {
            1 -> {
                val viewHolder = holder as PurchaseExplainViewHolder
                @Suppress("UNCHECKED_CAST")
                val list = items as ArrayList<PurchaseExplainItem>
                // The modulo maps any position up to Int.MAX_VALUE onto the four entries, e.g.
                // position 9 shows entry 1; an empty list would divide by zero.
                val element = list[position % list.size]
                with(viewHolder.binding) {
                    ivPurchase.setImageResource(element.icon)
                    tvPurchaseExplain.setText(element.text)
                }
            }
            else -> {
                (wrapped as y_2).f(holder, (items as Banner).toRealPosition(position))
            }
        }
    }

    override fun g(parent: ViewGroup, viewType: Int): W_2 = when (kind) {
        1 -> {
            // In kind 1 the constructor stores a LayoutInflater in wrapped, which is why this cast
            // holds; in kind 0 wrapped must be set to a y_2 before use.
            PurchaseExplainViewHolder(ItemPurchaseExplainBinding.inflate(wrapped as LayoutInflater, parent, false))
        }
        else -> {
            (wrapped as y_2).g(parent, viewType)
        }
    }
}
