package com.syretor.android.framework.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app-wide action bus: actions go out as local broadcasts, and the application registers [localReceiver]
 * for [defaultIntentFilter], which hands each intent to the listeners added for its action.
 */
object SyretorMessageManager {
    /** The actions of the running application; each application that starts (one a process) gets a fresh one. */
    @JvmField
    var defaultIntentFilter = IntentFilter()

    /**
     * Until this is set, sendIntent sends nothing and returns false.
     */
    @JvmField
    var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Copy-on-write lists, so a listener can add or remove listeners while the bus is dispatching.
     */
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Any>>()

    @JvmField
    val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent with no action reaches no listener.
            val action = intent.action ?: return
            listeners[action]?.forEach {
                // Only a function taking two arguments is called; anything else is skipped
                // silently.
                @Suppress("UNCHECKED_CAST")
                (it as? (Context, Intent) -> Unit)?.invoke(context, intent)
            }
        }
    }

    /** Passes the system's screen on/off broadcasts on to the bus. */
    @JvmField
    val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> sendAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_OFF")
                Intent.ACTION_SCREEN_ON -> sendAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_ON")
            }
        }
    }

    /** A newly started application (one a process) begins with an empty bus: no actions, no listeners. */
    @JvmStatic
    fun startFresh() {
        // A receiver already registered keeps the old filter; it must be registered again with
        // this one.
        defaultIntentFilter = IntentFilter()
        // Drops listeners left over from an earlier start in the same process.
        listeners.clear()
    }

    @JvmStatic
    fun addListener(action: String, listener: (Context, Intent) -> Unit) {
        // addIfAbsent adds the same listener object once per action, even if it is added again.
        listeners.getOrPut(action) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    @JvmStatic
    fun addActionListener(action: String, listener: (Context, Intent) -> Unit) = addListener(action, listener)

    @JvmStatic
    fun removeActionListener(action: String, listener: Any): Boolean = listeners[action]?.remove(listener) ?: false

    @JvmStatic
    fun unregister(action: String, listener: Any): Boolean = removeActionListener(action, listener)

    /**
     * false when no manager is set or no registered receiver matched the intent.
     */
    @JvmStatic
    fun sendIntent(intent: Intent): Boolean = localBroadcastManager?.sendBroadcast(intent) ?: false

    @JvmStatic
    fun dispatchIntent(intent: Intent): Boolean = sendIntent(intent)

    @JvmStatic
    fun sendAction(action: String): Boolean = sendIntent(Intent(action))

    @JvmStatic
    fun sendMessage(action: String): Boolean = sendAction(action)

    @JvmStatic
    fun e(action: String): Boolean = sendAction(action)

    @JvmStatic
    fun sendActionWithParams(action: String, params: Map<String, Any?>): Boolean {
        val intent = Intent(action)
        params.forEach { (key, value) -> putTypedExtra(intent, key, value) }
        return sendIntent(intent)
    }

    @JvmStatic
    fun sendMessageWithData(action: String, params: Map<String, Any?>): Boolean = sendActionWithParams(action, params)

    /** Puts [value] into [intent] under the extra type that matches its class. */
    @JvmStatic
    fun putTypedExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            // Stored as a null String so the key is present in the intent.
            null -> intent.putExtra(key, null as String?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value.toString())
        }
    }

    /** Drops the receivers this process registered, so they can be registered again. */
    @JvmStatic
    fun release(context: Context) {
        localBroadcastManager?.unregisterReceiver(localReceiver)
        // Unregistering a receiver never registered throws IllegalArgumentException; runCatching
        // keeps release going.
        runCatching { context.applicationContext.unregisterReceiver(screenReceiver) }
    }
}
