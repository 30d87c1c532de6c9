/*
 * Holds logger settings in private XLog_config preferences. LogModule.initialize creates the
 * instance, and setSaveLocation stores the location type through apply.
 */
package app.logger

import android.content.Context
import storage.SaveLocation

class LogConfig(context: Context) {
    companion object {
        @JvmField
        val initializer = LogModule()

        @JvmField
        var instance: LogConfig? = null
    }

    val prefs = context.getSharedPreferences(
        "XLog_config",
        Context.MODE_PRIVATE
    )

    fun setSaveLocation(saveLocation: SaveLocation) {
        prefs.edit().putInt("save_location_type", saveLocation.type).apply()
    }
}
