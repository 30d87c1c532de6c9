/*
 * Passes MMKV's native library loading to ReLinker, which loads the named library using the
 * context given at construction.
 */
package app.storage

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV

/** Loads MMKV's native library through ReLinker. */
class MmkvLibLoader(private val context: Context) : MMKV.LibLoader {
    override fun loadLibrary(libName: String) {
        ReLinker.loadLibrary(context, libName)
    }
}
