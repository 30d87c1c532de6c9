/*
 * Keeps one connect-monitor row's binding; the row view is its itemLayout.
 */
package app.vpn

import alravio.free.vpn.proxy.base.databinding.BaseConnectItemInfoBinding
import androidx.recyclerview.widget.RecyclerView

class ConnectItemViewHolder(val binding: BaseConnectItemInfoBinding) : RecyclerView.ViewHolder(binding.itemLayout)
