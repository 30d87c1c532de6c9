package app.routing

import actionmode.ActionModeCallback
import actionmode.FrameworkActionMode
import actionmode.SupportActionMode
import adapters.EntityInsertAdapter
import android.content.Context
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import collection.ArrayBackedMap
import collection.CompactMap
import collection.LongKeyMap
import compat.CompatMenuItem
import converters.RowConverter
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import menu.InternalMenu
import menu.MenuItemWrapper
import menu.MenuWrapper
import androidx.room.SharedSQLiteStatement
import statements.DeleteStatement
import androidx.room.RoomDatabase

/**
 * Wraps an [ActionMode.Callback] so that support action modes and menus are
 * handed to it as framework action modes and menus.
 */
class ActionModeWrapper : ActionModeCallback {
    /**
     * The meaning of these four fields depends on the constructor used; the casts in each method
     * assume the matching constructor was called.
     */
    val callback: Any
    val context: Any
    val actionModes: Any
    val menuMap: Any

    /**
     * Database form used by replaceAll: callback holds the database, context the insert adapter,
     * menuMap the delete statement.
     */
    constructor(database: DBManager_Impl) {
        this.actionModes = RowConverter(11)
        this.callback = database
        this.context = EntityInsertAdapter(this, database)
        this.menuMap = DeleteStatement(database, 11)
    }

    constructor() {
        this.callback = ArrayBackedMap()
        this.context = SparseArray<Any>()
        this.actionModes = LongKeyMap()
        this.menuMap = ArrayBackedMap()
    }

    /**
     * Action mode form: context and callback are the platform ones, actionModes caches wrappers
     * and menuMap caches wrapped menus.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        this.context = context
        this.callback = callback
        this.actionModes = ArrayList<Any?>()
        this.menuMap = CompactMap<Any?, Any?>()
    }

    // Returns the cached framework wrapper for the given mode, creating one if needed
    fun getActionMode(mode: SupportActionMode): FrameworkActionMode {
        @Suppress("UNCHECKED_CAST")
        val modes = actionModes as ArrayList<Any?>
        val size = modes.size
        for (i in 0 until size) {
            val wrapper = modes[i] as FrameworkActionMode?
            if (wrapper != null && wrapper.wrappedMode === mode) {
                return wrapper
            }
        }
        val wrapper = FrameworkActionMode(context as Context, mode)
        modes.add(wrapper)
        return wrapper
    }

    override fun dispatchCreateActionMode(mode: SupportActionMode, menu: InternalMenu): Boolean {
        val wrapper = getActionMode(mode)
        @Suppress("UNCHECKED_CAST")
        val menus = menuMap as CompactMap<Any?, Any?>
        // Reuses the wrapper made for this menu so the callback sees the same Menu object on
        // repeated dispatches.
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(context as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (callback as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    override fun dispatchActionItemClicked(mode: SupportActionMode, item: MenuItem): Boolean {
        val wrapper = getActionMode(mode)
        // A fresh item wrapper is made per click; unlike menus, items are not cached.
        val itemWrapper = MenuItemWrapper(context as Context, item as CompatMenuItem)
        return (callback as ActionMode.Callback).onActionItemClicked(wrapper, itemWrapper)
    }

    companion object {
        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(dao: ActionModeWrapper, list: ArrayList<*>) {
            // The delete and the insert run in two transactions, so a failure during insert leaves
            // the table empty rather than restoring old rows.
            val database: RoomDatabase = dao.callback as DBManager_Impl
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = dao.menuMap as DeleteStatement
            val statement = deleteStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                // The statement goes back to the shared pool even if the delete throws.
                deleteStatement.release(statement)
            }
            // An empty list still clears the table; only the second transaction is skipped.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (dao.context as EntityInsertAdapter).insert(list)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
