package inject

import android.database.Cursor
import androidx.room.util.getColumnIndex as cursorColumnIndex
import androidx.room.util.getColumnIndexOrThrow as cursorColumnIndexOrThrow
import app.network.AnalyticsEvents

/** Cursor column lookups for the DAOs, and the event logging the ad and promotion code calls. */
object AdTracker {
    /**
     * Throws IllegalArgumentException when the column is absent.
     */
    @JvmStatic
    fun columnIndexOrThrow(cursor: Cursor, name: String): Int = cursorColumnIndexOrThrow(cursor, name)

    /**
     * -1 when the column is absent.
     */
    @JvmStatic
    fun getColumnIndex(cursor: Cursor, name: String): Int = cursorColumnIndex(cursor, name)

    /** Logs [event] with its own name as its "type". */
    @JvmStatic
    fun logEvent(event: String) = AnalyticsEvents.logEvent(event, "type", event)

    @JvmStatic
    fun track(event: String) = logEvent(event)

    @JvmStatic
    fun report(event: String) = logEvent(event)

    /**
     * One entry of the config's promotion_dialog list: texts are [{lan, txt}] lists keyed by lowercase
     * language, targets are {reversed, list} objects.
     */
    @JvmStatic
    fun parse(json: org.json.JSONObject): app.data.PromotionInfo {
        fun texts(key: String) = HashMap<String, String>().apply {
            val a = json.optJSONArray(key) ?: return@apply
            // lan is lowercased with Locale.US, so keys do not depend on the device locale: "EN" →
            // "en". A missing lan or txt throws JSONException.
            for (i in 0 until a.length()) a.getJSONObject(i).let { put(it.getString("lan").lowercase(java.util.Locale.US), it.getString("txt")) }
        }
        val version = json.optJSONObject("target_version")
        val country = json.optJSONObject("target_country")
        // A missing target object or list gives an empty list and reversed false.
        val versions = version?.optJSONArray("list")
        // Country codes are uppercased with Locale.US, e.g. "us" → "US".
        val countries = country?.optJSONArray("list")
        return app.data.PromotionInfo(
            json.optInt("promote_type"), json.optString("channel"), json.optInt("interval_time"), json.optInt("bullets_num"),
            json.optString("package_name"), json.optBoolean("is_show_open"), json.optString("apk_md5"), json.optString("url"),
            json.optString("apk_download_url"), json.optLong("modify_time"), json.optString("pic_url"),
            texts("title"), texts("desc"), texts("button_desc"), json.optString("target_user"),
            (0 until (versions?.length() ?: 0)).map { versions!!.getLong(it) }, version?.optBoolean("reversed") ?: false,
            ArrayList((0 until (countries?.length() ?: 0)).map { countries!!.getString(it).uppercase(java.util.Locale.US) }),
            country?.optBoolean("reversed") ?: false, 0L
        )
    }
}
