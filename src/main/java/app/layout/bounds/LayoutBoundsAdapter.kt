/*
 * Lets one wrapped object serve several unrelated callback roles: each constructor stores its
 * argument in a single field, and each method casts that field to the type its role needs. The
 * menu callbacks pass close and submenu events on to an ActionMenuPresenter's callback,
 * logSessionEvent sends a JSON-encoded Firebase session event through a transport from a provider,
 * several methods measure or read children through a RecyclerView layout manager, removeChildAt
 * detaches a child of a RecyclerView, and onResultCode passes codes to a ProfileInstallReceiver. A
 * method whose cast does not match the wrapped object throws ClassCastException. The suppressions
 * let the code reach androidx members that are not normally visible here, such as mOpenSubMenuId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.layout.bounds

import android.view.View
import android.view.ViewGroup
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.Transformer
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import java.io.Serializable
import java.util.ArrayDeque

/**
 * Shared callback implementation; the object passed to the constructor decides
 * which of the callback roles is used.
 */
class LayoutBoundsAdapter : MenuPresenter.Callback {
    /**
     * This field is the only state and is never reassigned, so an instance keeps the role its
     * constructor gave it for its whole lifetime.
     */
    @JvmField
    val wrapped: Any?

    constructor(wrapped: Any?) {
        this.wrapped = wrapped
    }

    constructor(transportFactoryProvider: Provider<TransportFactory>) {
        this.wrapped = transportFactoryProvider
    }

    constructor() {
        this.wrapped = ArrayDeque<Any?>()
    }

    /**
     * Every code is passed on to the wrapped ProfileInstallReceiver; for codes 6 to 8, a non-null
     * serializable that is not a Throwable throws ClassCastException before that.
     */
    fun onResultCode(i: Int, serializable: Serializable?) {
        if (i == 6 || i == 7 || i == 8) {
            // These result codes carry a Throwable as their data.
            val error = serializable as Throwable?
        }
        (wrapped as ProfileInstallReceiver).setResultCode(i)
    }

    override fun onCloseMenu(menu: MenuBuilder, allClosing: Boolean) {
        // Closing a submenu also closes its root menu with close(false); after that, the
        // presenter's callback, if set, is told about the close.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback: MenuPresenter.Callback? = (wrapped as ActionMenuPresenter).callback
        callback?.onCloseMenu(menu, allClosing)
    }

    fun logSessionEvent(sessionEvent: Any) {
        // Each call gets a transport from the provider and schedules the event once; the empty
        // schedule callback discards the outcome.
        val transportProvider = (wrapped as Provider<*>).get() as TransportFactory
        val encoding = Encoding.of("json")
        val listener = Transformer<SessionEvent, ByteArray> { SessionEvents.SESSION_EVENT_ENCODER.encode(it).toByteArray() }
        transportProvider.getTransport("FIREBASE_APPQUALITY_SESSION", SessionEvent::class.java, encoding, listener)
            .schedule(Event.ofData(sessionEvent as SessionEvent), TransportScheduleCallback {})
    }

    fun getAvailableSpace(): Int {
        val layout = wrapped as RecyclerView.LayoutManager
        // Example: a layout 1080 wide with 24 of right padding gives 1056.
        return layout.width - layout.paddingRight
    }

    fun getViewStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        // The start edge subtracts the left decoration and the left margin, so a view at left 100
        // with a decoration of 10 and a margin of 8 starts at 82.
        return view.left - (wrapped as RecyclerView.LayoutManager).getLeftDecorationWidth(view) - layoutParams.leftMargin
    }

    /**
     * A child that exists gets its detach dispatched and its animation cleared first; removeViewAt
     * is called even when no child exists at that index.
     */
    fun removeChildAt(i: Int) {
        val recyclerView = wrapped as RecyclerView
        val childAt = recyclerView.getChildAt(i)
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(i)
    }

    fun getChildAt(i: Int): View? {
        return (wrapped as RecyclerView.LayoutManager).getChildAt(i)
    }

    fun getChildCount(): Int {
        return (wrapped as RecyclerView.LayoutManager).getChildCount()
    }

    fun getViewEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        // The end edge adds the right decoration and the right margin, so a view at right 500 with
        // 10 and 8 ends at 518.
        return view.right + (wrapped as RecyclerView.LayoutManager).getRightDecorationWidth(view) + layoutParams.rightMargin
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val host = wrapped as ActionMenuPresenter
        // Opening the root menu itself returns false; only a real submenu stores its item id in
        // mOpenSubMenuId and is offered to the callback, which gives false when no callback is
        // set.
        if (menu === menu.rootMenu) {
            return false
        }
        host.mOpenSubMenuId = (menu as SubMenuBuilder).item.itemId
        val callback: MenuPresenter.Callback? = host.callback
        return callback?.onOpenSubMenu(menu) ?: false
    }
}
