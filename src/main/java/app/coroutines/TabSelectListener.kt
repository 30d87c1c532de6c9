package app.coroutines

import account2.HistoryRecordFragment
import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.widget.TextView
import app.apk.ApkDownloader
import app.context.ContextHolder
import app.events.OnEventListener
import app.holder.LazyHolder
import app.layout.bounds.PlayerController
import app.layout.bounds.PlayerItem
import app.layout.bounds.PlayerMessage
import app.layout.bounds.RouteRecord
import app.layout.bounds.RouteState
import app.lifecycle.LifecycleCallback
import app.listener.OnChangeListener
import app.listener.OnStateListener
import app.migration.Migration
import app.preference.PreferenceValue
import app.routing.ObjectPoolHolder
import app.state.CompositeState
import app.state.ReadOnlyState
import app.text.TextViewHolder
import app.typeface.TypefaceController
import app.util4.PreferenceStore
import app.vpn.ui.ValueListener
import alravio.free.vpn.proxy.main.presenter.HistoryRecordPresenter
import java.lang.reflect.Field
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

// The type of target depends on the constructor used; each callback casts it to what it expects.
class TabSelectListener(val target: Any?) : LifecycleCallback, ValueListener, OnChangeListener, OnStateListener, OnEventListener {

    /**
     * This is the map that addMigrations fills, keyed by start version.
     */
    constructor() : this(LinkedHashMap<Int, TreeMap<Int, Migration>>())

    constructor(context: Context?) : this(ContextHolder(context, 3))

    constructor(value: Boolean) : this(AtomicBoolean(value))

    /**
     * The field is made accessible once, at construction.
     */
    constructor(value: Field) : this(value as Any?) {
        value.isAccessible = true
    }

    constructor(textView: TextView?) : this(TextViewHolder(textView))

    /**
     * Only messages posted with this route as token are removed.
     */
    override fun onRouteCleared(route: RouteRecord, state: RouteState) {
        (target as PlayerController).handler.removeCallbacksAndMessages(route)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {}

    override fun onStatusChanged(status: Int) {
        status.toString()
    }

    override fun onPageSelected(position: Int) {}

    override fun onFontLoaded(typeface: Typeface?) {
        val typefaceController = target as TypefaceController
        if (typefaceController.applyTypeface(typeface))
            typefaceController.recalculate(false)
    }

    override fun onRouteChanged(key: RouteRecord, state: RouteState?) {
        val playerController = target as PlayerController
        // All pending messages are cleared, whatever their token, before a new one is scheduled.
        playerController.handler.removeCallbacksAndMessages(null)
        val list = playerController.items
        var index = 0
        // This is a linear search by identity (===), not equals. index becomes -1 when the key is
        // absent.
        while (true) {
            if (index >= list.size) {
                index = -1
                break
            } else if (key === ((list[index] as PlayerItem).route)) {
                break
            } else {
                index++
            }
        }
        if (index != -1) {
            val next = index + 1
            // The last item has no next item, so null is passed.
            val nextComponent: PlayerItem? = if (next < list.size) list[next] as PlayerItem else null
            val msg = PlayerMessage(0, this, nextComponent, state, key)
            // The message runs 200 ms later. The key is its token, so onRouteCleared can cancel
            // it.
            playerController.handler.postAtTime(msg, key, SystemClock.uptimeMillis() + 200L)
        }
    }

    override fun onTabSelected(position: Int) {
        position.toString()
        val historyRecordFragment = target as HistoryRecordFragment
        // The loading dialog is shown before the list load starts.
        historyRecordFragment.loadingDialog.show()
        // Position 0 loads list 4 and every other position loads 5. The chosen value is saved
        // under "is_switched_favorites".
        when (position) {
            0 -> {
                (historyRecordFragment.presenter as HistoryRecordPresenter).loadServerList(4)
                HistoryRecordFragment.defaultTab = 4
                val storeHolder = LazyHolder.storeLazy
                PreferenceStore.getInstance().putInt(HistoryRecordFragment.defaultTab, "is_switched_favorites")
            }
            else -> {
                (historyRecordFragment.presenter as HistoryRecordPresenter).loadServerList(5)
                HistoryRecordFragment.defaultTab = 5
                val storeHolder1 = LazyHolder.storeLazy
                PreferenceStore.getInstance().putInt(HistoryRecordFragment.defaultTab, "is_switched_favorites")
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Each cast throws ClassCastException if the field holds another type.
     */
    override fun createState(): CompositeState {
        val dataHolder = target as ApkDownloader

        val stringValue = dataHolder.stringValue as PreferenceValue
        val booleanState = dataHolder.booleanState as ReadOnlyState
        val mutableState = dataHolder.mutableState as ReadOnlyState
        val booleanValue = dataHolder.booleanValue as PreferenceValue
        val secondStringValue = dataHolder.secondStringValue as PreferenceValue
        val floatValue = dataHolder.floatValue as PreferenceValue
        val objectPool = dataHolder.objectPool as ObjectPoolHolder

        return CompositeState(stringValue, booleanValue, secondStringValue, floatValue, booleanState, mutableState, objectPool)
    }

    /**
     * Migrations are grouped by startVersion. Each group is a TreeMap keyed by endVersion, so end
     * versions stay sorted ascending.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            var targetVersions = (target as LinkedHashMap<Int?, TreeMap<Int, Migration>>).get(start)
            // The group for a start version is created on first use.
            if (targetVersions == null) {
                targetVersions = TreeMap<Int, Migration>()
                (target as LinkedHashMap<Int?, TreeMap<Int, Migration>>).put(start, targetVersions)
            }
            // For a duplicate start/end pair, the later migration replaces the earlier one.
            if (targetVersions.containsKey(migration.endVersion)) {
                targetVersions.get(migration.endVersion).toString()
                migration.toString()
            }
            targetVersions.put(migration.endVersion, migration)
        }
    }
}
