package extensions

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/** The Parcelable of type [clazz] saved under [key], or null. */
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? = BundleCompat.getParcelable(this, key, clazz)
