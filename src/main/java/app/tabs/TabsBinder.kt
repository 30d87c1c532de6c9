/*
 * Builds one custom tab view per item of a RecyclerView adapter and keeps the TabLayout selection
 * in line with a ViewPager2. populateTabs takes icons and titles from the owning MainActivityNew's
 * tabResources, hands two inflated views back to the activity and attaches an ItemClickAction to
 * each view. adapter must be set first, because populateTabs returns right after tabLayout.i()
 * when it is null.
 */
package app.tabs

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.tasks.Listener
import app.ui.result.ItemClickAction
import com.caverock.androidsvg.SVGImageView
import com.google.android.material.tabs.TabLayout
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import androidx.recyclerview.widget.RecyclerView

class TabsBinder(
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val owner: Listener,
) {
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    var attached = false

    // Rebuilds one custom tab per adapter item and keeps the pager's page selected.
    fun populateTabs() {
        tabLayout.i()
        val adapter = adapter ?: return
        val count = adapter.a()
        for (i in 0..<count) {
            val tab = tabLayout.h()
            // owner.target must be a MainActivityNew, or this cast throws ClassCastException.
            val activity = owner.target as MainActivityNew
            val view = activity.layoutInflater.inflate(R.layout.custom_tab_item, null)
            val tabResources = activity.tabResources
            val iconRes = tabResources.iconRes(i)
            // A null icon or title resource leaves that view as the layout inflated it.
            if (iconRes != null) {
                view.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
            }
            val titleRes = tabResources.titleRes(i)
            if (titleRes != null) {
                view.findViewById<TextView>(R.id.title).text = activity.getString(titleRes)
            }
            // The views at index 0 and 4 are stored on the activity, so with fewer than five items
            // the loop never assigns redDot.
            if (i == 0) {
                activity.serverIcon = view.findViewById<SVGImageView>(R.id.server_icon)
            }
            if (i == 4) {
                activity.redDot = view.findViewById<AppCompatTextView>(R.id.tv_red)
            }
            view.setOnClickListener(ItemClickAction(activity, i, 0))
            tab.g.addView(view)
            tab.g.isEnabled = false
            tabLayout.a(tab, false)
        }
        if (count > 0) {
            val lastTabIndex = tabLayout.tabCount - 1
            // Clamps the pager position to the last tab: with 3 tabs and currentItem 5, position 2
            // is used, and tabLayout.j is called only when that position differs from the current
            // selection.
            val currentItem = minOf(viewPager.currentItem, lastTabIndex)
            if (currentItem != tabLayout.selectedTabPosition) {
                tabLayout.j(tabLayout.g(currentItem), true)
            }
        }
    }
}
