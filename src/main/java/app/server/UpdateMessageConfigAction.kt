/*
 * Fetches message notices for the given language under the shared query lock and, on success,
 * replaces the stored messages with the new list. Before replacing, it reads every row of the
 * message table through a raw Room query and rebuilds each row as a NoticeInfo. It then copies
 * each stored displayState onto the incoming notice with the same messageId, so local display
 * state survives a refresh. The cursor and statement are released before the write transaction
 * starts, and the lock is released in the outer finally on every path.
 */
package app.server

import api.request.AppHelper
import api.request.RequestParamAction
import api.request.RequestSigner
import androidx.room.util.query as roomQuery
import app.callbacks.ConfigUpdateHandler
import core.AppComponent
import app.data.NoticeInfo
import app.location.db.AppPromoteDao
import inject.AdTracker
import alravio.free.vpn.proxy.base.vpn.Abc
import androidx.room.RoomSQLiteQuery

suspend fun updateMessageConfig(language: String): ServerResult {
    var endpoint = "updateMessageConfig"
    try {
        // An interrupt while waiting is swallowed, so the work below still runs and the outer
        // finally still calls release.
        RemoteConfigManager.queryLock.acquire()
    } catch (ignored: InterruptedException) {
    }

    try {
    val unlockResponse = Abc.instance.getToken(AppHelper.isInitialized)

    val query = RequestSigner.buildSignedQuery(params = RequestParamAction(language, 2))

    val response: ServerResult = ApiConnectHelper.instance.execute(unlockResponse, null, query, endpoint, ConfigUpdateHandler(21))



    if (response.isSuccessful) {
        @Suppress("UNCHECKED_CAST")
        val handler = AppComponent.getDatabase()
        val sink = handler.appPromoteDao()
        // The cast is unchecked, so a list of another element type only fails later, when an item
        // is read as NoticeInfo.
        val newNotices = response.data as List<NoticeInfo>
        val query = "SELECT * FROM message"
        val connection = 0
        // The second argument is the count of bound arguments, which is zero because the SQL has
        // no placeholders.
        val statement = RoomSQLiteQuery.acquire(query, connection)
        val connection1 = sink.database
        // Room throws here if the caller is inside a suspending transaction, because the cursor
        // read below is blocking.
        connection1.assertNotSuspendingTransaction()
        // With maybeCopy false the cursor is used as returned, and no cancellation signal is
        // passed.
        val c = roomQuery(connection1, statement, false, null)
        val result = ArrayList<NoticeInfo>(c.count)

        try {
            // Column indexes are looked up once by name before the loop, so each row only reads by
            // index.
            val columnMessageId = AdTracker.getColumnIndex(c, "message_id")
            val columnMessageLevel = AdTracker.getColumnIndex(c, "messageLevel")
            val name = AdTracker.getColumnIndex(c, "name")
            val desc = AdTracker.getColumnIndex(c, "desc")
            val type = AdTracker.getColumnIndex(c, "type")
            val typeHref = AdTracker.getColumnIndex(c, "type_href")
            val typeStore = AdTracker.getColumnIndex(c, "type_store")
            val showType = AdTracker.getColumnIndex(c, "show_type")
            val startTime = AdTracker.getColumnIndex(c, "start_time")
            val endTime = AdTracker.getColumnIndex(c, "end_time")
            val isInNotInCountry = AdTracker.getColumnIndex(c, "is_in_notin_country")
            val countryValue = AdTracker.getColumnIndex(c, "country_value")
            val targetVersions = AdTracker.getColumnIndex(c, "target_versions")
            val targetVersionReversed = AdTracker.getColumnIndex(c, "target_version_reversed")
            val showUserType = AdTracker.getColumnIndex(c, "show_user_type")
            val messageNumberKey = AdTracker.getColumnIndex(c, "message_number_key")
            val clickMessageKey = AdTracker.getColumnIndex(c, "click_message_key")
            val closeMessageKey = AdTracker.getColumnIndex(c, "close_message_key")
            val primaryKey = AdTracker.getColumnIndex(c, "id")


            while (c.moveToNext()) {

                val item1 = c.getInt(columnMessageId)
                val item2 = c.getInt(columnMessageLevel)
                val item3 = c.getString(name)
                val item4 = c.getString(desc)
                val item5 = c.getInt(type)
                val item6 = c.getString(typeHref)
                val item7 = c.getString(typeStore)
                val item8 = c.getInt(showType)
                val item9 = c.getLong(startTime)
                val item10 = c.getLong(endTime)
                val item11 = c.getInt(isInNotInCountry)
                val item12 = c.getString(countryValue)
                val item13 = c.getString(targetVersions)
                // The column is stored as an integer; any nonzero value reads as true, e.g. 1
                // gives true and 0 gives false.
                val item14 = c.getInt(targetVersionReversed) != 0
                val item15 = c.getString(showUserType)
                val item16 = c.getString(messageNumberKey)
                val item17 = c.getString(clickMessageKey)
                val item18 = c.getString(closeMessageKey)
                val item19 = c.getLong(primaryKey)


                // Several columns map to fields of other names: name to title, type to showType,
                // show_type to displayState, is_in_notin_country to priority,
                // target_version_reversed to userTypeLimited, and id to createTime.
                val item = NoticeInfo(
                    messageId = item1,
                    messageLevel = item2,
                    title = item3,
                    desc = item4,
                    showType = item5,
                    typeHref = item6,
                    typeStore = item7,
                    displayState = item8,
                    startTime = item9,
                    endTime = item10,
                    priority = item11,
                    countryValue = item12,
                    targetVersions = item13,
                    userTypeLimited = item14,
                    showUserType = item15,
                    messageNumberKey = item16,
                    clickMessageKey = item17,
                    closeMessageKey = item18,
                    createTime = item19
                )


                result.add(item)
            }


            // Carry the stored show type over to incoming messages with the same id
            for (item in result) {


                for (newItem in newNotices) {


                    // For example, a stored row with id 5 and displayState 1 sets every incoming
                    // notice with id 5 to 1. Incoming ids absent from the table keep the server's
                    // value, and stored ids absent from the new list change nothing.
                    if (newItem.messageId == item.messageId) {
                        newItem.displayState = item.displayState
                    }


                }
            }
        } finally {
            // The cursor and the pooled statement are freed before the write transaction, and even
            // when a read throws.
            c.close()
            statement.release()
        }
        // The replace runs in one transaction; if replaceAll throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the change back.
        connection1.beginTransaction()
        try {
            AppPromoteDao.replaceAll(sink, newNotices)
            connection1.setTransactionSuccessful()
        } finally {
            connection1.endTransaction()
        }
    }

    // A failed response is returned as is, with the table left untouched.
    return response
    } finally {
    try {
        // Runs on every path, including a throw from the request or the database work; any error
        // from release is ignored.
        RemoteConfigManager.queryLock.release()
    } catch (ignored: Exception) {
    }
    }
}
