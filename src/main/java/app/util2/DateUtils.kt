/*
 * Formats a millisecond timestamp as text with SimpleDateFormat. Pattern, time zone id and locale
 * come from the arguments unless a flag bit swaps in a fixed default or the device's first
 * configured locale. formatTime applies every default, giving "yyyy-MM-dd HH:mm:ss" in UTC.
 */
package app.util2

import com.syretor.android.framework.ContextProvider

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    // Bits 2, 4 and 8 of flags replace pattern, timezoneId and locale with their defaults.
    fun formatDate(
        timestamp: Long, pattern: String? = "yyyy-MM-dd HH:mm:ss", timezoneId: String? = "UTC",
        locale: Locale? = ContextProvider.mContext.resources.configuration.locales[0], flags: Int = 0
    ): String {
        val resolvedPattern = if ((flags and 2) != 0) "yyyy-MM-dd HH:mm:ss" else pattern
        val resolvedTimeZoneId = if ((flags and 4) != 0) "UTC" else timezoneId
        // With bit 8 set, every configured locale is copied into a list and the first is used. For
        // example, flags = 6 replaces pattern and zone but keeps the locale passed in.
        val resolvedLocale = if ((flags and 8) != 0) {
            val locales = ContextProvider.mContext.resources.configuration.locales
            val localeList = ArrayList<Locale>()
            for (index in 0 until locales.size()) {
                localeList.add(locales[index])
            }
            localeList[0]
        } else {
            locale
        }

        val date = Date(timestamp)
        // A null pattern, locale or zone id that no flag replaced makes !! throw
        // NullPointerException. TimeZone.getTimeZone returns GMT for an id it does not recognise.
        val formatter = SimpleDateFormat(resolvedPattern!!, resolvedLocale!!).apply {
            timeZone = TimeZone.getTimeZone(resolvedTimeZoneId!!)
        }
        return formatter.format(date)
    }
}

/** [time] as date and time in UTC. */
fun formatTime(time: Long): String = DateUtils.formatDate(time)
