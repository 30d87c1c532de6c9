/*
 * Runs one of two startup jobs chosen by type: 0 loads emoji data if a holder exists, and any
 * other value checks the product configs.
 */
package app.init

import android.os.Trace

import java.util.ArrayList

import billing.product.ProductConfig
import u.Unreachable

class InitRunnable(val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                try {
                    // The trace section is closed in finally, so it ends even when loading throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run")
                    if (EmojiHolder.instance != null) {
                        EmojiHolder.get().load()
                    }
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val values = ProductConfig.configs.values
                val list = ArrayList<Any?>()
                // no entry is expected here; reaching one fails
                val iterator = values.iterator()
                // Any product config value makes this throw through Unreachable.of; with none, the
                // job returns without effect.
                if (iterator.hasNext()) {
                    throw Unreachable.of(iterator)
                }
                val iterator1 = list.iterator()
                if (iterator1.hasNext()) {
                    throw Unreachable.of(iterator1)
                }
            }
        }
    }
}
