/*
 * Adapts a handler on some receiver object into a (Context, Intent?) callback, so one class can
 * stand in for many broadcast handlers. The kind code picks, at call time, which handler runs and
 * which type the receiver is cast to; a receiver of another type makes invoke throw
 * ClassCastException. equals and hashCode compare the receiver by identity plus owner, name and
 * signature, so a newly built instance matches one already registered.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import app.auth.forms.SignInUpFragment
import app.base.BaseMessagePresenter
import app.service.BaseChildService
import account2.ServerListFragment
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.services.SyretorCoreService
import alravio.free.vpn.proxy.luckydraw.LuckyDrawActivity
import alravio.free.vpn.proxy.service.VpnTileService

/**
 * kind must agree with the receiver's runtime type, because invoke casts receiver to the type that
 * kind selects.
 */
class ReceiverFunction(
    arity: Int,
    val receiver: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    flags: Int,
    val kind: Int,
) : Function2<Context, Intent?, Unit> {
    /** Equal to a reference to the same receiver's same method, so a new one removes the registered listener. */
    override fun equals(other: Any?): Boolean = other is ReceiverFunction && other.receiver === receiver &&
        other.owner == owner && other.name == name && other.signature == signature

    /**
     * Owner is left out of the hash, but equal instances still hash alike, since equality also
     * requires the same receiver identity, name and signature.
     */
    override fun hashCode(): Int = (System.identityHashCode(receiver) * 31 + name.hashCode()) * 31 + signature.hashCode()

    /**
     * Kinds that call onReceive or test for the system-exit action use intent!!, so a null intent
     * throws NullPointerException there; kinds 14 and 15 read it with ?. and do nothing on null.
     */
    override fun invoke(context: Context, intent: Intent?) {
        when (this.kind) {
            0 -> (this.receiver as SyretorApplication).onReceive(context, intent!!)
            1 -> (this.receiver as SyretorApplication).onReceive(context, intent!!)
            2 -> (this.receiver as SyretorApplication).onReceive(context, intent!!)
            // Kinds 3 and 4 ignore both arguments and trigger the activity's back navigation
            // through its dispatcher.
            3 -> (this.receiver as LuckyDrawActivity).onBackPressedDispatcher.onBackPressed()
            4 -> (this.receiver as LuckyDrawActivity).onBackPressedDispatcher.onBackPressed()
            5 -> (this.receiver as ServerListFragment).onReceive(context, intent!!)
            6 -> (this.receiver as ServerListFragment).onReceive(context, intent!!)
            // Reapplies the language on the service without reading the intent.
            7 -> SyretorCoreService.applyLanguage(this.receiver as SyretorCoreService)
            8 -> {
                val receiver = this.receiver as SyretorCoreService
                SyretorCoreService.branchServices
                // Stops the service only for the system-exit action; any other action leaves it
                // running.
                if ("com.syretor.android.message.event.ACTION_SYS_EXIT" == intent!!.action) {
                    receiver.stopSelf()
                }
            }
            9 -> SyretorCoreService.applyLanguage(this.receiver as SyretorCoreService)
            10->{val receiver = this.receiver as SyretorCoreService
                SyretorCoreService.branchServices
                if ("com.syretor.android.message.event.ACTION_SYS_EXIT" == intent!!.action) {
                    receiver.stopSelf()
                }}
            11 -> (this.receiver as BaseChildService).onReceive(context, intent!!)
            12 -> (this.receiver as BaseChildService).onReceive(context, intent!!)
            13 -> (this.receiver as BaseMessagePresenter).onReceive2(context, intent!!)
            14 -> {
                val receiver = this.receiver as SignInUpFragment
                if (intent?.action == "com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP") {
                    // The sign-up event opens the sign-up panel.
                    receiver.toggleSignUpPanel()
                }
            }
            15 -> {
                val receiver = this.receiver as SignInUpFragment
                if (intent?.action == "com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP") {
                    receiver.toggleSignUpPanel()
                }
            }
            else -> (this.receiver as VpnTileService).onReceive(context, intent!!)
        }

    }
}
