/*
 * Runs when the unfavourite dialog is confirmed. It removes the row's group id from the favourites
 * table, resets the icon and in-memory flag, asks the adapter to rebind just this row, broadcasts
 * the favourites-list update and shows a toast.
 */
package app.servicelist

import android.app.Dialog
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder
import app.vpn2.VpnSelection
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.databinding.ItemServiceNewListBinding
import helper.MainHandler

class UnfavoriteConfirmAction(
    private val cityItem: VpnSelection,
    private val holder: BindingViewHolder,
    private val adapter: BaseListAdapter,
    private val position: Int
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        DBManager.getInstance().favoritesDao().deleteFavorite(cityItem.city.showGroupId)
        val binding = holder.binding as ItemServiceNewListBinding
        binding.imServiceCollect.setImageResource(R.drawable.ic_collect_unchecked)
        cityItem.favorite = false
        // A range of one starting at position rebinds the single row; the position was captured at
        // bind time, so it is the row's index as of that bind.
        adapter.notifyItemRangeChanged(position, 1)
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST")
        MainHandler.showToast(adapter.context, adapter.context.getString(R.string.unfavortited))
    }
}
