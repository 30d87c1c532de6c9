/*
 * One class serves several unrelated callbacks, each casting target to the type it needs: a
 * cascading menu popup for hover events, a collapsing text helper for fonts, a history fragment
 * for tab selection, a Glide engine job factory for creating jobs, and a map of migrations for
 * addMigrations. The secondary constructors decide what target holds, so a callback invoked on a
 * target of another type fails with ClassCastException. Hover enter schedules a delayed submenu
 * message whose token is the hovered menu, and hover exit removes messages with that token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.coroutines

import account2.HistoryRecordFragment
import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.widget.TextView
import com.bumptech.glide.load.engine.Engine
import app.context.ContextHolder
import androidx.viewpager.widget.ViewPager
import settings.LazyHolder
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.widget.MenuItemHoverListener
import app.layout.bounds.PlayerMessage
import androidx.appcompat.view.menu.MenuBuilder
import android.view.MenuItem
import com.google.android.material.resources.CancelableFontCallback
import alravio.free.vpn.proxy.widget.SegmentTabLayout
import com.bumptech.glide.util.pool.FactoryPools
import androidx.room.migration.Migration
import com.bumptech.glide.load.engine.executor.GlideExecutor
import androidx.core.util.Pools
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.EngineJobListener
import app.text.TextViewHolder
import com.google.android.material.internal.CollapsingTextHelper
import app.util4.PreferenceStore
import com.bumptech.glide.load.engine.EngineResource
import alravio.free.vpn.proxy.main.presenter.HistoryRecordPresenter
import java.lang.reflect.Field
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

// The type of target depends on the constructor used; each callback casts it to what it expects.
class TabSelectListener(val target: Any?) : MenuItemHoverListener, CancelableFontCallback.ApplyFont, SegmentTabLayout.OnTabSelectListener,
    ViewPager.OnPageChangeListener, FactoryPools.Factory<EngineJob<*>> {

    /**
     * Target becomes an empty map from start version to migrations keyed by end version, which
     * addMigrations fills.
     */
    constructor() : this(LinkedHashMap<Int, TreeMap<Int, Migration>>())

    constructor(context: Context?) : this(ContextHolder(context, 3))

    constructor(value: Boolean) : this(AtomicBoolean(value))

    /**
     * Makes the field accessible at once so later reflective reads and writes are not blocked by
     * access checks.
     */
    constructor(value: Field) : this(value as Any?) {
        value.isAccessible = true
    }

    constructor(textView: TextView?) : this(TextViewHolder(textView))

    /**
     * Cancels only the pending messages whose token is this menu, as posted by onItemHoverEnter.
     */
    override fun onItemHoverExit(route: MenuBuilder, state: MenuItem) {
        (target as CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(route)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onTabReselect(status: Int) {
        status.toString()
    }

    override fun onPageSelected(position: Int) {}

    override fun apply(typeface: Typeface?) {
        val typefaceController = target as CollapsingTextHelper
        // The collapsed text takes the font, and the layout is recalculated when it changed.
        typefaceController.setCollapsedTypeface(typeface)
    }

    override fun onItemHoverEnter(key: MenuBuilder, state: MenuItem) {
        val playerController = target as CascadingMenuPopup
        // A null token clears every pending message, so no earlier submenu action fires while this
        // hover is handled.
        playerController.mSubMenuHoverHandler.removeCallbacksAndMessages(null)
        val list = playerController.mShowingMenus
        // Linear search for the showing menu whose menu is the hovered one; index ends at -1 when
        // none matches.
        var index = 0
        while (true) {
            if (index >= list.size) {
                index = -1
                break
            } else if (key === ((list[index] as CascadingMenuPopup.CascadingMenuInfo).menu)) {
                break
            } else {
                index++
            }
        }
        // Only a showing menu gets a delayed message, carrying the info of the menu after it if
        // any; hovering the last of 3 showing menus (index 2) passes null.
        if (index != -1) {
            val next = index + 1
            val nextComponent: CascadingMenuPopup.CascadingMenuInfo? = if (next < list.size) list[next] else null
            val msg = PlayerMessage(0, this, nextComponent, state, key)
            // The message runs 200 ms later. The key is its token, so onItemHoverExit can cancel
            // it.
            playerController.mSubMenuHoverHandler.postAtTime(msg, key, SystemClock.uptimeMillis() + 200L)
        }
    }

    override fun onTabSelect(position: Int) {
        position.toString()
        val historyRecordFragment = target as HistoryRecordFragment
        // loadingDialog must be set before a tab is selected, or the !! throws.
        historyRecordFragment.loadingDialog!!.show()
        // Tab 0 loads with argument 4 and any other tab with 5; the chosen value becomes
        // defaultTab and is saved under is_switched_favorites.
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
     * Builds a fresh EngineJob from the executors, listeners and pool held by the factory in
     * target.
     */
    override fun create(): EngineJob<*> {
        val dataHolder = target as Engine.EngineJobFactory

        val stringValue = dataHolder.diskCacheExecutor as GlideExecutor
        val booleanState = dataHolder.engineJobListener as EngineJobListener
        val mutableState = dataHolder.resourceListener as EngineResource.ResourceListener
        val booleanValue = dataHolder.sourceExecutor as GlideExecutor
        val secondStringValue = dataHolder.sourceUnlimitedExecutor as GlideExecutor
        val floatValue = dataHolder.animationExecutor as GlideExecutor
        val objectPool = dataHolder.pool as Pools.Pool<EngineJob<*>>

        // Argument order is disk cache, source, unlimited source and animation executors, then the
        // job listener, resource listener and pool.
        return EngineJob<Any>(stringValue, booleanValue, secondStringValue, floatValue, booleanState, mutableState, objectPool)
    }

    /**
     * Indexes migrations by start version, then by end version in a sorted TreeMap, so the targets
     * reachable from one version are kept in ascending order.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            var targetVersions = (target as LinkedHashMap<Int?, TreeMap<Int, Migration>>).get(start)
            // The first migration seen for a start version creates its inner map.
            if (targetVersions == null) {
                targetVersions = TreeMap<Int, Migration>()
                (target as LinkedHashMap<Int?, TreeMap<Int, Migration>>).put(start, targetVersions)
            }
            if (targetVersions.containsKey(migration.endVersion)) {
                targetVersions.get(migration.endVersion).toString()
                migration.toString()
            }
            // A later migration with the same start and end versions replaces the earlier one.
            targetVersions.put(migration.endVersion, migration)
        }
    }
}
