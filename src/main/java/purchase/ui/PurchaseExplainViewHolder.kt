package purchase.ui

import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.databinding.ItemPurchaseExplainBinding

/**
 * 购买说明条目
 */
class PurchaseExplainViewHolder(val binding: ItemPurchaseExplainBinding) : RecyclerView.ViewHolder(binding.root) {
}
