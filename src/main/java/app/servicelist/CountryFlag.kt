package app.servicelist

import android.widget.ImageView
import app.data.VpnCountry
import app.work.request.BillingClientHelper
import com.bumptech.glide.Glide

/** Shows the flag of [country], loaded from its iconUrl, in [imageView]. */
fun BillingClientHelper.loadCountryFlag(imageView: ImageView, country: VpnCountry) {
    // Glide.with(imageView) ties the load to the view's lifecycle.
    Glide.with(imageView).load(country.iconUrl).into(imageView)
}

/**
 * The same as loadCountryFlag, under the name other callers use.
 */
fun BillingClientHelper.loadCountryIcon(imageView: ImageView, country: VpnCountry) = loadCountryFlag(imageView, country)
