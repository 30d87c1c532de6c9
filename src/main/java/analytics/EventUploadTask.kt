package analytics

import kotlinx.coroutines.runBlocking
import actions.RecordTimeAction
import app.logger.XLogger
import app.mainthread.MainThreadRunner
import app.network.PostRequestCoroutine
import app.network.RequestHandler
import api.request.DatabaseLambda
import storage.SqlUtil

class EventUploadTask(
    enabled: Boolean,
    val manager: RequestHandler,
    val startTime: Long
) : Runnable {

    /**
     * Each pass uploads at most one record; the loop ends on an empty table or a failed upload.
     * A batch with no service_list_info payload is marked and skipped.
     */
    override fun run() {
        while (true) {
            val records = mutableListOf<AnalyticsRecord>()

            val analyticsDb = manager.mAnalyticsDatabase
            // Reads lock the database object so the upload and bookkeeping steps below never
            // interleave with another writer holding the same lock.
            synchronized(analyticsDb) {
                try {
                    analyticsDb.transaction {
                        SqlUtil.select(this, "analytics").execEx {
                            while (cursor.moveToNext()) {
                                val record = AnalyticsRecord()
                                record.id = getLong("id")
                                record.eventName = getString("event_name") ?: ""
                                // event_time is read but not kept in the record
                                getLong("event_time")
                                record.appVersion = getLong("app_version")
                                record.channel = getString("channel") ?: ""
                                record.globalParam = getString("event_global_param") ?: ""
                                record.customParam = getString("event_custom_param") ?: ""
                                records.add(record)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failed read leaves records empty, so this pass returns without uploading.
                    XLogger.logException(e)
                }
            }
            // Narrow down to the first record of the first app version, channel and global param group
            val groupedByAppVersion = records.groupBy { it.appVersion }
            // Only the first app version group is kept; records of other versions wait for later
            // passes once these are marked uploaded.
            val group1 = groupedByAppVersion.entries.firstOrNull()?.value?.toMutableList() ?: mutableListOf()

            val filteredByChannel = if (group1.isNotEmpty()) {
                val channelMap = group1.groupBy { it.channel }
                val group2 = channelMap.entries.firstOrNull()?.value?.toMutableList() ?: mutableListOf()

                if (group2.isNotEmpty()) {
                    val paramMap = group2.groupBy { it.globalParam }
                    // Only the first record of the group survives, so filteredByChannel holds zero
                    // or one record.
                    val group3 = paramMap.entries.firstOrNull()?.value?.firstOrNull()
                    if (group3 != null) mutableListOf(group3) else mutableListOf()
                } else {
                    mutableListOf()
                }
            } else {
                mutableListOf()
            }

            if (filteredByChannel.isEmpty()) {
                // Returning here skips the reschedule at the end of run, unlike the break on
                // upload failure.
                return
            }

            // The payload to upload is the custom params of the last service_list_info record
            var configJson: String? = null
            for (record in filteredByChannel) {
                if (record.eventName == "service_list_info") {
                    configJson = record.customParam
                }
            }

            // A null or empty payload has nothing to upload, so the record is marked and the loop
            // moves on to the next group.
            val jsonData = configJson ?: ""
            if (jsonData.isEmpty()) {
                synchronized(manager.mAnalyticsDatabase) {
                    try {
                        manager.mAnalyticsDatabase.transaction(DatabaseLambda(filteredByChannel, 1))
                    } catch (e: Exception) {
                        XLogger.logException(e)
                        return
                    }
                }
                continue
            }

            // Try to upload the analytics data
            val uploadResult = runBlocking { PostRequestCoroutine(jsonData, manager).run() }

            // On failure nothing is marked uploaded, so the same record is retried after the
            // reschedule below.
            if (!uploadResult) {
                // If upload failed, break to schedule retry
                break
            }
            synchronized(manager.mAnalyticsDatabase) {
                try {
                    // The uploaded record is marked before the loop repeats, so the next pass
                    // reaches the next group.
                    manager.mAnalyticsDatabase.transaction(DatabaseLambda(filteredByChannel, 1))
                } catch (e: Exception) {
                    XLogger.logException(e)
                }
            }
            synchronized(manager.mAnalyticsDatabase) {
                try {
                    // The upload time stored is when this task was created, not when this upload
                    // finished.
                    manager.mAnalyticsDatabase.transaction(
                        RecordTimeAction(1, startTime)
                    ) as Boolean
                } catch (e: Exception) {
                    XLogger.logException(e)
                }
            }
        }

        // The scheduled run is posted only when neither it nor a retry is already pending, so a
        // task does not stack duplicate timers; the delay is 60 seconds.
        if (!MainThreadRunner.hasCallbacks(manager.scheduledRunnable)) {
            if (!MainThreadRunner.hasCallbacks(manager.retryRunnable)) {
                MainThreadRunner.postDelayed(manager.scheduledRunnable, 60 * 1000L)
            }
        }
    }
}
