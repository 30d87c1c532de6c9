package tabconfig

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import app.ui.result.ItemClickAction
import com.caverock.androidsvg.SVGImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Builds the main screen's bottom tabs for TabLayoutMediator: each tab gets the custom_tab_item view
 * with its icon and title from the activity's tabManager and handles its own clicks. Tab 0 hands its
 * server icon and tab 4 its red dot to the activity.
 */
class TabCallbacks(private val activity: MainActivityNew, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Inflating with no parent means the root's layout_ attributes are not applied; the tab
        // lays the view out.
        val view = activity.layoutInflater.inflate(R.layout.custom_tab_item, null)
        // A position with no icon or title keeps the layout's defaults, as does a missing view id.
        activity.tabManager.getIcon(position)?.let { view.findViewById<ImageView>(R.id.icon)?.setImageResource(it) }
        activity.tabManager.getTitle(position)?.let { view.findViewById<TextView>(R.id.title)?.text = activity.getString(it) }
        // The activity keeps these views to update later. findViewById gives null if the layout
        // lacks the id.
        if (position == 0) {
            activity.vpnIconView = view.findViewById<SVGImageView>(R.id.server_icon)
        }
        if (position == 4) {
            activity.redDotView = view.findViewById<AppCompatTextView>(R.id.tv_red)
        }
        view.setOnClickListener(ItemClickAction(activity, position, 0))
        tab.customView = view
        // With the tab's own view disabled, tapping does not select the tab; the custom view's
        // listener handles the click.
        tab.view.isEnabled = false
    }
}
