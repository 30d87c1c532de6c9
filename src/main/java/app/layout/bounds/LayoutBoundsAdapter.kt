package app.layout.bounds

import android.view.View
import android.view.ViewGroup
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import callbacks.ScheduleCallback
import java.io.Serializable
import java.util.ArrayDeque
import listeners.Listener
import profile.ResultCallback
import provider.ValueProvider
import recycler.BoundsCallback
import recycler.ItemLayoutParams
import recycler.ListLayout
import session.SessionRecord
import transport.EventEnvelope
import transport.EventPriority
import transport.PayloadEncoding
import transport.TransportProvider
import transportimpl.TransportProviderImpl
import widget.ActionMenuHost
import widget.PopupCallback

/**
 * Shared callback implementation; the object passed to the constructor decides
 * which of the callback roles is used.
 */
class LayoutBoundsAdapter : MenuCallback, PopupCallback, ResultCallback, BoundsCallback {
    /**
     * Holds whichever object the constructor was given; each override casts it to the one type its
     * role needs, so calling a method meant for another role throws ClassCastException.
     */
    @JvmField
    val wrapped: Any?

    constructor(wrapped: Any?) {
        this.wrapped = wrapped
    }

    constructor(transportFactoryProvider: ValueProvider) {
        this.wrapped = transportFactoryProvider
    }

    constructor() {
        // The no-argument form stores an empty ArrayDeque, which none of the casts in this class
        // accept.
        this.wrapped = ArrayDeque<Any?>()
    }

    override fun onResultCode(i: Int, serializable: Serializable?) {
        // For codes 6 to 8 the data must be a Throwable or null, or the cast throws before the
        // result code is forwarded.
        if (i == 6 || i == 7 || i == 8) {
            // These result codes carry a Throwable as their data.
            val error = serializable as Throwable?
        }
        (wrapped as ProfileInstallReceiver).setResultCode(i)
    }

    override fun onTransition(menu: MenuModel?, allClosing: Boolean) {
        // Selecting inside a submenu closes the whole menu from its root before the host callback
        // is told.
        if (menu is SubMenuModel) {
            menu.parentMenu.getRoot().close(false)
        }
        val callback: MenuCallback? = (wrapped as ActionMenuHost).callback
        callback?.onTransition(menu, allClosing)
    }

    fun logSessionEvent(sessionEvent: SessionRecord) {
        val transportProvider = (wrapped as ValueProvider).get() as TransportProvider
        val encoding = PayloadEncoding("json")
        val listener = Listener(this, 23)
        (transportProvider as TransportProviderImpl).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, listener)
            .schedule(EventEnvelope(sessionEvent, EventPriority.DEFAULT, null), ScheduleCallback(20))
    }

    /**
     * Usable width is the layout width less its end inset.
     */
    override fun getAvailableSpace(): Int {
        val layout = wrapped as ListLayout
        return layout.width - layout.getEndInset()
    }

    override fun getViewStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        // Start edge includes the item's left inset and left margin; a view at left 40 with inset
        // 4 and margin 6 starts at 30.
        return view.left - (view.layoutParams as ItemLayoutParams).insets.left - layoutParams.leftMargin
    }

    fun removeChildAt(i: Int) {
        val recyclerView = wrapped as RecyclerView
        val childAt = recyclerView.getChildAt(i)
        if (childAt != null) {
            // The child is handed to r and its animation cleared before removal, so the removal
            // isn't left waiting on a running animation; a missing child skips this and still
            // calls removeViewAt.
            recyclerView.r(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(i)
    }

    override fun getChildAt(i: Int): View? {
        return (wrapped as ListLayout).getChildAt(i)
    }

    override fun getChildCount(): Int {
        return (wrapped as ListLayout).getChildCount()
    }

    override fun getViewEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        // Mirrors getViewStart: right 100 with inset 4 and margin 6 ends at 110.
        return view.right + (view.layoutParams as ItemLayoutParams).insets.right + layoutParams.rightMargin
    }

    override fun onSelect(menu: MenuModel?): Boolean {
        val host = wrapped as ActionMenuHost
        // Selecting the host's own root menu returns false and leaves openSubMenuId unchanged.
        if (menu === host.menu) {
            return false
        }
        // Any other menu is assumed to be a SubMenuModel; its item id is stored before the host
        // callback runs.
        host.openSubMenuId = (menu as SubMenuModel).item.id
        val callback: MenuCallback? = host.callback
        return callback?.onSelect(menu) ?: false
    }
}
