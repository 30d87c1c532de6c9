package app.vpn

import android.content.Context
import android.content.Intent

/** A listener for SyretorMessageManager that only needs the intent. */
class Receiver(private val onIntent: (Intent) -> Unit) : (Context, Intent) -> Unit {
    /**
     * The Context is dropped; the listener sees only the intent.
     */
    override fun invoke(context: Context, intent: Intent) = onIntent(intent)
}
