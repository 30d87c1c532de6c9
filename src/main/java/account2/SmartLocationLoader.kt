package account2

import android.view.View
import alravio.free.vpn.proxy.R
import app.config.ConfigStore
import app.servicelist.loadCountryFlag
import app.work.request.BillingClientHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows on the disconnected main screen the location the next connect goes to: the smart location
 * while smart connect is on (or nothing was connected yet), else the last connected country and city.
 * The stored connect type is read off the main thread; the views are set on it.
 */
class SmartLocationLoader(
    private val fragment: MainFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Smart connect counts as on while the flag was never stored.
        val smart = ConfigStore.instance.getBoolean("Connect_Type_Of_Smart", true)
        withContext(Dispatchers.Main) {
            // The view may be gone by the time the flag is read.
            if (fragment.view == null) return@withContext
            val binding = fragment.binding
            // helper is the last connected selection; null means nothing was connected yet, which
            // also shows the smart location.
            val last = fragment.helper
            // The speed labels give way to the location message on the disconnected screen.
            binding.tvDown.visibility = View.GONE
            binding.tvUp.visibility = View.GONE
            binding.tvSmartMessage.visibility = View.VISIBLE
            if (smart || last == null) {
                binding.tvSmartTitle.setText(R.string.smart_location)
                binding.imServiceIcon.setImageResource(R.drawable.ic_icon_smartlocation)
            } else {
                // Country and city names are joined by a single space.
                binding.tvSmartTitle.text = "${last.vpnCountry.name} ${last.vpnCity.name}"
                BillingClientHelper.loadCountryFlag(binding.imServiceIcon, last.vpnCountry)
            }
        }
    }
}
