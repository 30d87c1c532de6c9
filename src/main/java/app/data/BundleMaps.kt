package app.data

import android.os.Bundle

/** A text map as a Bundle, for parcelling the promotion texts. */
fun HashMap<*, *>.toBundle(): Bundle = Bundle().also { bundle ->
    for ((key, value) in this) bundle.putString(key.toString(), value?.toString())
}

/** The Bundle written by [toBundle] back as a text map. */
fun Bundle.toMap(): HashMap<String, String?> = HashMap<String, String?>().also { map ->
    for (key in keySet()) map[key] = getString(key)
}
