package app.vpn

import alravio.free.vpn.proxy.base.databinding.BaseConnectItemInfoBinding
import x0.W_2

/**
 * The holder's root view is the binding's itemLayout, so the holder and the binding share one view
 * tree.
 */
class ConnectItemViewHolder(val binding: BaseConnectItemInfoBinding) : W_2(binding.itemLayout)
