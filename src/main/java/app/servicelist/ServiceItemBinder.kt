/*
 * Binds a list row according to id. Id 0 treats the item at the holder's adapter position as a
 * ServiceItem in a smart-location row and only sets its click listener. Any other id binds a
 * VpnSelection city row with its flag, highlight, favourite icon, ping text, names, tier badge and
 * click handlers. Items are read by bindingAdapterPosition, while the placeholder choice and the
 * favourite listener use the position argument.
 */
package app.servicelist

import android.view.View
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder
import androidx.core.content.ContextCompat
import app.work.request.BillingClientHelper
import app.vpn2.ServiceItem
import app.vpn2.VpnSelection
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ItemServiceNewListBinding
import alravio.free.vpn.proxy.databinding.VpnSmartLocationItemBinding
import app.ui.adapter.ItemClickListener

class ServiceItemBinder(val adapter: BaseListAdapter, val id: Int) : ((BindingViewHolder, Int) -> Unit) {

    override fun invoke(holder: BindingViewHolder, position: Int) {
        when (id) {
            // Smart location row
            0 -> {
                // The cast assumes a ServiceItem sits at this position for id 0; any other type
                // throws ClassCastException.
                val serviceItem = adapter.getItem(holder.bindingAdapterPosition) as ServiceItem
                val binding = holder.binding as VpnSmartLocationItemBinding
                    binding.root.setOnClickListener(ItemClickListener(6, serviceItem, adapter))
            }
            // City row
            else -> {
                val cityItem = adapter.getItem(holder.bindingAdapterPosition) as VpnSelection
                val binding = holder.binding as ItemServiceNewListBinding
                // The first row shows llPlaceholder instead of placeholder, and every other row
                // does the reverse.
                if (position == 0) {
                    binding.placeholder.visibility = View.GONE
                    binding.llPlaceholder.visibility = View.VISIBLE
                } else {
                    binding.placeholder.visibility = View.VISIBLE
                    binding.llPlaceholder.visibility = View.GONE
                }
                BillingClientHelper.loadCountryFlag( binding.imServiceIcon, cityItem.country)
                // The else branch resets the background colour so a recycled view does not keep an
                // earlier row's highlight.
                if (cityItem.autoSelect) {
                    binding.layoutRoot.setBackgroundResource(R.drawable.service_item_select)
                } else {
                    binding.layoutRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            adapter.context,
                            R.color.color_1E2128
                        )
                    )
                }

                if (cityItem.favorite) {
                    binding.imServiceCollect.setImageResource(R.drawable.ic_collect_selected)
                } else {
                    binding.imServiceCollect.setImageResource(R.drawable.ic_collect_unchecked)
                }
                // A new listener is attached on each bind so it captures this row's item and
                // position.
                binding.imServiceCollect.setOnClickListener(
                    app.servicelist.FavoriteClickListener(
                        cityItem,
                        holder,
                        adapter,
                        position
                    )
                )
                // A non-positive delay is shown as unreachable
                var delayTime = cityItem.city.delayTime
                if (delayTime <= 0) {
                    delayTime = Int.MAX_VALUE
                }
                // The ping view gets the mapped value, so a missing delay reaches it as
                // Int.MAX_VALUE.
                binding.pingView.setDelayTime(delayTime)
                // Any delay of 999 ms or more prints N/A in the muted colour; for example, 0
                // becomes Int.MAX_VALUE and shows N/A, while 120 shows 120ms in the green colour.
                if (delayTime >= 999) {
                    binding.tvServicePing.setTextColor(
                        ContextCompat.getColor(
                            binding.tvServicePing.context,
                            R.color.color_919fc0
                        )
                    )
                    binding.tvServicePing.text = "N/A"
                } else {
                    binding.tvServicePing.setTextColor(
                        ContextCompat.getColor(
                            binding.tvServicePing.context,
                            R.color.color_00FFB1
                        )
                    )
                    binding.tvServicePing.text = "${delayTime}ms"
                }
                binding.tvServiceName.text = cityItem.country.name
                binding.tvServiceCity.text = cityItem.city.name
                // Cities for which isShowTypeThree is true get the VIP badge, and all others get
                // the free badge.
                if (cityItem.city.isShowTypeThree()) {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_vip)
                } else {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_free)
                }

                // The first argument to ItemClickListener differs by row kind: 5 for city rows, 6
                // for the smart-location row.
                binding.root.setOnClickListener(ItemClickListener(5, cityItem, adapter))
            }
        }
    }
}
