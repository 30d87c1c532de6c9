package com.bumptech.glide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.account.RatingGuide
import app.data.BaseInfo
import app.data.IntPair
import com.syretor.android.framework.ContextProvider
import java.io.Serializable
import org.json.JSONObject

/**
 * The app's static helpers that the shrinker placed under this name: intents with extras, the
 * application context, the app's language, the rating guide and the server list's basic_info.
 */
class c_2 {
    companion object {
        /** An intent for [cls] carrying each (name, value) pair of [extras] as an extra. */
        @JvmStatic
        fun i(context: Context, cls: Class<*>, vararg extras: Pair<*, *>): Intent = i(context, cls, arrayOf(*extras))

        @JvmStatic
        @JvmName("iArray")
        fun i(context: Context, cls: Class<*>, extras: Array<out Pair<*, *>>): Intent {
            val intent = Intent(context, cls)
            for ((key, value) in extras) {
                val name = key.toString()
                when (value) {
                    null -> intent.putExtra(name, null as String?)
                    is String -> intent.putExtra(name, value)
                    is Int -> intent.putExtra(name, value)
                    is Long -> intent.putExtra(name, value)
                    is Boolean -> intent.putExtra(name, value)
                    is Float -> intent.putExtra(name, value)
                    is Double -> intent.putExtra(name, value)
                    is Bundle -> intent.putExtra(name, value)
                    is Parcelable -> intent.putExtra(name, value)
                    is Serializable -> intent.putExtra(name, value)
                    else -> throw IllegalArgumentException("extra $name has unsupported type ${value.javaClass.name}")
                }
            }
            return intent
        }

        /** The language of the app's current locale, e.g. "en" or "ar". */
        @JvmStatic
        fun l(): String = m().resources.configuration.locales.get(0).language

        /** The rating guide shown on the main screen. */
        @JvmStatic
        fun k(): RatingGuide = RatingGuide.instance

        /** The application context. */
        @JvmStatic
        fun m(): Context = ContextProvider.mContext

        /** Reads a server list's basic_info: the image URL prefix and the TCP, UDP and HTTPS port ranges. */
        @JvmStatic
        fun p(basicInfo: JSONObject): BaseInfo {
            fun ports(name: String): ArrayList<IntPair> {
                val list = ArrayList<IntPair>()
                val array = basicInfo.optJSONArray(name) ?: return list
                for (j in 0 until array.length()) {
                    val js = array.getJSONObject(j)
                    list.add(IntPair(js.getInt("start"), js.getInt("end")))
                }
                return list
            }
            return BaseInfo(basicInfo.optString("img_url"), ports("TCP"), ports("UDP"), ports("HTTPS"))
        }
    }
}
