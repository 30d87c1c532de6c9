/*
 * Subclasses build the launch Intent from an input and turn the result code and returned Intent
 * into a value; options default to null.
 */
package app.contract

import android.content.Context
import android.content.Intent
import app.lottie.ViewHolderBinding

abstract class IntentContract {
    abstract fun createIntent(context: Context, input: Any?): Intent
    open fun getActivityOptions(context: Context, input: Any?): ViewHolderBinding? = null
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
