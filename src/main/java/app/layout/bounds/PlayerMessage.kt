@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.layout.bounds

import android.view.MenuItem
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder
import app.coroutines.TabSelectListener

/**
 * The step a cascading menu runs 200 ms after an item is hovered (kind 0, the only one posted, by
 * TabSelectListener.onItemHoverEnter): the next open submenu closes at once, then the hovered item's own
 * submenu opens when the item is enabled and has one.
 */
class PlayerMessage(
    val kind: Int,
    val listener: TabSelectListener,
    val nextInfo: CascadingMenuPopup.CascadingMenuInfo?,
    val item: MenuItem,
    val menu: MenuBuilder
) : Runnable {
    override fun run() {
        // listener.target must be a CascadingMenuPopup, or this throws ClassCastException.
        val popup = listener.target as CascadingMenuPopup
        if (nextInfo != null) {
            // The flag is restored right after the close, so only this one submenu closes at once
            // and later closes behave normally.
            popup.mShouldCloseImmediately = true
            nextInfo.menu.close(false)
            popup.mShouldCloseImmediately = false
        }
        if (item.isEnabled && item.hasSubMenu()) {
            // Flag 4 keeps the menu open once the submenu has opened.
            menu.performItemAction(item, 4)
        }
    }
}
