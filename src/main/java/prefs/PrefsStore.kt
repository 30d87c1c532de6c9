package prefs

import android.content.Context

/** A named key-value store of the given schema version (AppConfig's base). */
open class PrefsStore(val context: Context, val version: Int, name: String) : PreferenceStore(name)
