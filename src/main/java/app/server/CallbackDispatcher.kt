/*
 * Implements a one-argument function whose action is fixed by an integer kind: kinds 0 and 2 parse
 * a JSONObject with SyncInfoParser, kind 1 with IpInfoParser, and kind 3 passes a Throwable to an
 * ErrorReporter held in module.
 */
package app.server

import view.adapters.BaseListAdapter
import android.os.Message
import app.base.BaseMessagePresenter
import data.IpInfoParser
import app.data.SyncInfoParser
import errors.ErrorReporter
import org.json.JSONObject

/**
 * One callback whose behaviour is chosen by [kind]. Kinds 0 to 2 parse JSON with the
 * parser objects; the other kinds act on [module].
 */
class CallbackDispatcher(val kind: Int, private val module: Any? = null) : Function1<Any?, Any?> {

    /**
     * Maps an adapter to kind 5, which falls to the else branch, so invoke then expects a Number.
     */
    constructor(adapter: BaseListAdapter) : this(5, adapter)

    /**
     * Each branch casts param and module unchecked, so a mismatched type throws at the cast.
     */
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                return SyncInfoParser.parse(param as JSONObject)
            }

            1 -> {
                return IpInfoParser.parse(param as JSONObject)
            }

            2 -> {
                return SyncInfoParser.parse(param as JSONObject)
            }

            3 -> {
                (module as ErrorReporter).report(param as Throwable?)
                return Unit
            }

            4 -> {
                param as Message
                module as BaseMessagePresenter
                return Unit
            }

            else -> {
                (param as Number).toInt()
                module as BaseListAdapter
                return Unit
            }
        }
    }
}
