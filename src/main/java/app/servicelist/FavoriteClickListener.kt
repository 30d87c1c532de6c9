/*
 * Toggles a city row's favourite state when its star icon is clicked. Adding writes the row's
 * group id to the favourites table, shows the selected icon, sets the in-memory flag, shows a
 * toast, broadcasts a favourites-list update action and logs an analytics event. Removing does the
 * reverse at once when the stored preference says to skip confirmation. Otherwise it hands the
 * work to an UnfavoriteConfirmAction attached to a dialog.
 */
package app.servicelist

import android.view.View
import view.adapters.BaseListAdapter
import view.adapters.BindingViewHolder
import app.network.AnalyticsEvents
import app.dialog.UnfavoriteDialog
import app.vpn2.VpnSelection
import app.data.FavoritesInfo
import prefs.PreferenceStore
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.databinding.ItemServiceNewListBinding
import helper.MainHandler
import util.StringUtil

class FavoriteClickListener(
    private val cityItem: VpnSelection,
    private val holder: BindingViewHolder,
    private val adapter: BaseListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(it: View) {
        if (cityItem.favorite) {
            // When set, the item is unfavorited without the confirmation dialog
            val dontShowFavorite = PreferenceStore.getInstance().getBoolean("click_un_favorite", false)
            if(dontShowFavorite) {
               // deleteFavorite takes the raw showGroupId, while the insert path wraps it as a
               // Long inside FavoritesInfo.
               DBManager.getInstance().favoritesDao().deleteFavorite(cityItem.city.showGroupId)
               // This path updates only the icon and flag; unlike the dialog path, it does not
               // call the adapter to rebind the row.
               val binding = holder.binding as ItemServiceNewListBinding
                binding.imServiceCollect.setImageResource(R.drawable.ic_collect_unchecked)
                cityItem.favorite = false
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST")
                MainHandler.showToast(adapter.context, adapter.context.getString(R.string.unfavortited))
            } else {
                val dialog = UnfavoriteDialog(adapter.context)
                // Nothing is deleted here; the removal runs in the confirm action, which carries
                // the same row state.
                val confirmAction = UnfavoriteConfirmAction(cityItem, holder, adapter, position)
                dialog.confirmListener = confirmAction
                dialog.show()
            }
        } else {
            DBManager.getInstance().favoritesDao().insertFavorite(FavoritesInfo(cityItem.city.showGroupId.toLong()))
            val binding = holder.binding as ItemServiceNewListBinding
            binding.imServiceCollect.setImageResource(R.drawable.ic_collect_selected)
            cityItem.favorite = true
            MainHandler.showToast(adapter.context, adapter.context.getString(R.string.favorited))
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST")
            StringUtil.logEvent(AnalyticsEvents.tracker, "favorite_icon_click", "type", "favorite_icon_click")
        }
    }
}
