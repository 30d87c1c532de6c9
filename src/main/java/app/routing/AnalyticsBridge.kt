package app.routing

import adapters.EntityInsertAdapter
import analytics.EventLogger
import analytics.EventReceiver
import android.os.Bundle
import android.os.Message
import android.util.Log
import coroutines.CoroutineLauncher as JobLauncher
import async.ScopeFactory
import com.android.billingclient.api.y_2
import crash.OriginEventLogger
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import mapping.RowMapper
import messaging.SendMessagesTask
import androidx.room.SharedSQLiteStatement
import statements.DeleteStatement
import androidx.room.RoomDatabase
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class AnalyticsBridge : EventLogger, EventReceiver {
    val context: Any
    val lock: Any
    var latch: Any? = null
    var timeout: Any? = null

    constructor(database: DBManager_Impl) {
        this.lock = RowMapper()
        this.context = database
        this.timeout = EntityInsertAdapter(this, database)
        this.latch = DeleteStatement(database, 14)
    }

    constructor(backgroundDispatcher: CoroutineContext) {
        this.context = backgroundDispatcher
        // Bounded to 20 messages; sendMessage drains it so pending ones are sent together with the
        // new one.
        this.lock = LinkedBlockingDeque<Any>(20)
        this.latch = y_2(this, 1)
    }

    constructor(context: OriginEventLogger, timeout: TimeUnit) {
        this.lock = Any()
        this.context = context
        this.timeout = timeout
    }

    override fun onAnalyticsEvent(name: String?, bundle: Bundle?) {
        // A null latch means no logEventAndAwait is waiting, so the event is ignored.
        val latchInstance = latch as CountDownLatch?
        if (latchInstance == null) {
            return
        }

        // Only "_ae" events release the waiter.
        if ("_ae" == name) {
            latchInstance.countDown()
        }
    }

    // Logs the event and waits up to 500 time units for the matching callback
    override fun logEventAndAwait(bundle: Bundle?) {
        // The lock serialises callers so only one latch exists at a time.
        synchronized(lock) {
            Objects.toString(bundle)
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)

            // The latch is set before logging so a callback that arrives during logging still
            // counts down.
            latch = CountDownLatch(1)
            (context as OriginEventLogger).logEventAndAwait(bundle)
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)

            try {
                // Times out after 500 units of timeout; a timeout or interrupt just continues, and
                // the interrupt flag is not restored.
                if ((latch as CountDownLatch).await(500L, timeout as TimeUnit)) {
                    Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
                }
            } catch (ignored: InterruptedException) {
            }

            // Cleared so later "_ae" events reach no stale latch.
            latch = null
        }
    }

    fun sendMessage(what: Int) {
        val oldMessages = ArrayList<Message>()
        @Suppress("UNCHECKED_CAST")
        (lock as LinkedBlockingDeque<Message>).drainTo(oldMessages)
        // The new message goes after the drained ones, keeping send order.
        val message = Message.obtain(null, what, 0, 0)
        oldMessages.add(message)
        // Launched on the scope built from the background context; the call does not wait for
        // sending.
        JobLauncher.launch(
            ScopeFactory.create(context as CoroutineContext),
            null,
            null,
            SendMessagesTask(this, oldMessages, null),
            3
        )
    }

    companion object {
        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(bridge: AnalyticsBridge, list: ArrayList<*>) {
            // In this form context holds the database, latch the delete statement and timeout the
            // insert adapter.
            val database: RoomDatabase = bridge.context as DBManager_Impl
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = bridge.latch as DeleteStatement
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
                deleteStatement.release(statement)
            }
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (bridge.timeout as EntityInsertAdapter).insert(list)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

        // Get the latest time-stamped message of the given type from a collection
        @JvmStatic
        fun findLatestMessage(bridge: AnalyticsBridge, messages: ArrayList<*>, what: Int): Message? {
            // Filter old messages of the same type
            val oldMessages = ArrayList<Message>()
            @Suppress("UNCHECKED_CAST")
            val messageList = messages as ArrayList<Message>
            for (message in messageList) {
                if (message.what == what) {
                    oldMessages.add(message)
                }
            }

            // Returns null for no match; on equal times the earliest in list order wins, since
            // only a strictly later time replaces it.
            var latestMessage: Message? = oldMessages.firstOrNull()
            var latestWhen: Long = latestMessage?.`when` ?: 0L
            for (oldMessage in oldMessages) {
                if (latestWhen < oldMessage.`when`) {
                    latestMessage = oldMessage
                    latestWhen = oldMessage.`when`
                }
            }

            return latestMessage
        }
    }
}
