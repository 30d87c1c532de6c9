/*
 * Shows an SVG banner asset named after the lowercased text, e.g. "US" loads "banner-us.svg", or
 * the default server icon when text is empty.
 */
package app.support

import com.caverock.androidsvg.SVGImageView

import androidx.core.content.ContextCompat

import alravio.free.vpn.proxy.R

import java.util.Locale


class ServerBannerBinder(val text: String, val imageView: SVGImageView) {
    fun bind(target: Any?) {
        if (text.isNotEmpty()) {
            val lower = text.lowercase(Locale.US)
            imageView.setImageAsset("banner-$lower.svg")
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, R.mipmap.server_icon_default))
        }
    }
}
