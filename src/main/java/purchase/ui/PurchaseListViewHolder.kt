package purchase.ui

import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.databinding.ItemPurchaseListBinding

/**
 * 套餐信息
 */
class PurchaseListViewHolder(val binding: ItemPurchaseListBinding) : RecyclerView.ViewHolder(binding.root) {
}
