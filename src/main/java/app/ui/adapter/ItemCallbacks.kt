/*
 * Acts as one two-argument callback whose constructor-set kind picks a branch and whose owner must
 * match that branch's cast. Most branches fill a RecyclerView row's binding from an adapter item
 * and attach a click handler, usually an ItemClickListener of a matching kind. Others pass
 * download progress on, push a refreshed VPN token, update a progress view, feed bytes to a
 * MessageDigest, or fill a guide page. ServerListAdapter creates the kind 0 and kind 8 instances
 * and gives them to BindingViewHolder. p1 and p2 are also cast per branch, so a wrong kind, owner
 * or argument pairing throws ClassCastException.
 */
package app.ui.adapter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.work.request.BillingClientHelper
import app.servicelist.loadCountryFlag
import app.download.ApkDownloader
import app.servicelist.FavoriteClickListener
import adapter.HistoryAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.vpn2.VpnSelection
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VPNNative
import alravio.free.vpn.proxy.databinding.ItemFeedbackDescribeBinding
import alravio.free.vpn.proxy.databinding.ItemLanguageBinding
import alravio.free.vpn.proxy.databinding.ItemServiceNewListBinding
import alravio.free.vpn.proxy.databinding.ItemSpeedListServiceBinding
import alravio.free.vpn.proxy.guide.GuideActivity
import java.security.MessageDigest
import listing.DescribeItemClickListener
import app.guide.GuideItem
import app.support.DownloadProgressTask
import app.data.SpeedServer
import app.mainthread.MainThreadRunner
import app.dialog.ProgressHolder
import app.dialog.ProgressUpdate
import view.adapters.BindingViewHolder
import app.vpn.VPNLogger
import app.vpn.VPNSession
import app.vpn.VpnPrefs

/**
 * Two-argument callback shared by several screens; [kind] selects which
 * behaviour runs and [owner] is the object it acts on.
 */
class ItemCallbacks(val owner: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Returns Unit from every branch except kind 6, which returns true.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val holder = p1 as BindingViewHolder
                val adapter = owner as ServerListAdapter
                // The item is read at holder.adapterPosition, and p2 is ignored here.
                val item = adapter.getItem(holder.adapterPosition) as SpeedServer
                // The icon URL is the plain concatenation of imgUrlHeader and pic, loaded with a
                // CenterCrop transform.
                val request = Glide.with(adapter.context).load(item.imgUrlHeader + item.pic)
                val transformation = CenterCrop()
                val transformed = request.apply(RequestOptions().transform(transformation))
                val binding = holder.binding as ItemSpeedListServiceBinding
                transformed.into(binding.serviceIcon)
                // For example, cityName "Paris" and countryName "France" show as "Paris(France)".
                binding.serviceName.setText(item.cityName + "(" + item.countryName + ")")
                if (item.isVip) {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_vip)
                } else {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_free)
                }
                // The click handler is ItemClickListener kind 0, carrying this adapter and this
                // row's server.
                binding.serviceSelect.setOnClickListener(ItemClickListener(0, adapter, item))
                return Unit
            }
            1 -> {
                val progress = p1 as Long
                val total = p2 as Long
                val downloader = owner as ApkDownloader
                // The progress values are not touched here; they are wrapped in a
                // DownloadProgressTask and posted to the downloader's own handler.
                downloader.mHandler.post(DownloadProgressTask(downloader, progress, total))
                return Unit
            }
            2 -> {
                val session = owner as VPNSession
                val intent = p2 as Intent
                // Locking on the session keeps the tunnelHandle check and the read that follows
                // consistent with other code that locks the same session.
                synchronized(session) {
                    // Only the token-update-success action is handled, and only while tunnelHandle
                    // is non-zero; any other intent does nothing.
                    if (intent.action == "com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS" && session.tunnelHandle != 0L) {
                        VPNLogger.log("VPNSession", arrayOf("onVPNTokenUpdateSuccess VPNNative.setVPNToken"), true)
                        val handle = session.tunnelHandle
                        VPNNative.setVPNToken(handle, VpnPrefs.vpnToken)
                    }
                }
                return Unit
            }
            3 -> {
                val progress = p1 as Long
                val total = p2 as Long
                val holder = owner as ProgressHolder
                // The views are updated directly only on the main thread; from any other thread
                // the same values are passed to MainThreadRunner as a ProgressUpdate.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // For example, progress 512 of total 2048 gives 512f / 2048 * 100 = 25.0,
                    // shown as "25%".
                    val percent: Int = (progress.toFloat() / total * 100).toInt()
                    holder.progressBar?.setProgress(percent)
                    holder.percentView?.setText("$percent%")
                } else {
                    MainThreadRunner.runOnMain(ProgressUpdate(progress, total, holder))
                }
                return Unit
            }
            4 -> {
                val view = p1 as View
                val guide = p2 as GuideItem
                val activity = owner as GuideActivity
                // The premium text is wrapped in bold coloured HTML and passed below as the format
                // argument of the guide's content string.
                val highlightText = "<b><font color=\"#FFE396\">" + activity.getString(R.string.promote_premium) + "</font></b>"
                // The !! makes the page throw NullPointerException if the view lacks any of these
                // ids.
                view.findViewById<ImageView>(R.id.iv_guise)!!.setImageResource(guide.imageRes)
                view.findViewById<TextView>(R.id.tv_guide_title)!!.setText(activity.getText(guide.titleRes))
                val contentView = view.findViewById<TextView>(R.id.tv_guide_content)
                val content = activity.getString(guide.contentRes, highlightText)
                // Flag 0 is HtmlCompat's legacy parsing mode, so the bold and font tags render as
                // styled text.
                contentView!!.setText(HtmlCompat.fromHtml(content, 0))
                return Unit
            }
            5 -> {
                val holder = p1 as BindingViewHolder
                val position = p2 as Int
                val adapter = owner as LanguageAdapter
                val binding = holder.binding as ItemLanguageBinding
                binding.tvLanguageName.setText(adapter.getItem(position) as CharSequence?)
                // The check box is ticked only on the row whose position equals
                // adapter.selectedIndex.
                if (adapter.selectedIndex == position) {
                    binding.cbLanguage.isChecked = true
                    binding.llAll.setBackgroundResource(R.drawable.bg_no_select_ll)
                } else {
                    binding.cbLanguage.isChecked = false
                    binding.llAll.setBackgroundResource(R.drawable.bg_no_select_ll)
                }
                // ItemClickListener kind 3 reads the holder's adapterPosition when clicked, not
                // the position bound here.
                binding.root.setOnClickListener(ItemClickListener(3, holder, adapter))
                return Unit
            }
            6 -> {
                // Forwards the chunk to the wrapped handler and asks for more data.
                val buffer = p1 as ByteArray
                val count = p2 as Int
                (owner as ItemCallbacks).invoke(buffer, count)
                return true
            }
            7 -> {
                val holder = p1 as BindingViewHolder
                val position = p2 as Int
                val adapter = owner as HistoryAdapter
                // Position 0 shows llPlaceholder and hides placeholder; every other row does the
                // reverse.
                if (position == 0) {
                    (holder.binding as ItemServiceNewListBinding).placeholder.visibility = View.GONE
                    (holder.binding as ItemServiceNewListBinding).llPlaceholder.visibility = View.VISIBLE
                } else {
                    (holder.binding as ItemServiceNewListBinding).placeholder.visibility = View.VISIBLE
                    (holder.binding as ItemServiceNewListBinding).llPlaceholder.visibility = View.GONE
                }
                // The item comes from adapterPosition, while the bound position is what
                // FavoriteClickListener receives.
                val item = adapter.getItem(holder.adapterPosition) as VpnSelection
                val binding = holder.binding as ItemServiceNewListBinding
                BillingClientHelper.loadCountryFlag(binding.imServiceIcon, item.country)
                if (item.favorite) {
                    binding.imServiceCollect.setImageResource(R.drawable.ic_collect_selected)
                } else {
                    binding.imServiceCollect.setImageResource(R.drawable.ic_collect_unchecked)
                }
                binding.imServiceCollect.setOnClickListener(FavoriteClickListener(item, holder, adapter, position))
                val city = item.city
                val pingTime: Int
                // A delay of zero or less is turned into Int.MAX_VALUE, so it falls into the N/A
                // case below.
                if (city.delayTime > 0) {
                    pingTime = city.delayTime
                } else {
                    pingTime = Int.MAX_VALUE
                }
                binding.pingView.setDelayTime(pingTime)
                // For example, delayTime 120 shows "120ms" in the second colour, while 0 or 1500
                // shows "N/A" in the first.
                if (pingTime >= 999) {
                    binding.tvServicePing.setTextColor(ContextCompat.getColor(
                        binding.tvServicePing.context, R.color.color_919fc0
                    ))
                    binding.tvServicePing.setText("N/A")
                } else {
                    binding.tvServicePing.setTextColor(ContextCompat.getColor(
                        binding.tvServicePing.context, R.color.color_00FFB1
                    ))
                    binding.tvServicePing.setText("${pingTime}ms")
                }
                binding.tvServiceName.setText(item.country.name)
                binding.tvServiceCity.setText(city.name)
                // isShowTypeThree decides between the VIP and free badges.
                if (city.isShowTypeThree()) {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_vip)
                } else {
                    binding.imFreeAndVip.setImageResource(R.drawable.ic_icon_list_free)
                }
                // ItemClickListener kind 4 receives this row's selection and the adapter.
                binding.root.setOnClickListener(ItemClickListener(4, item, adapter))
                return Unit
            }
            8 -> {
                val holder = p1 as BindingViewHolder
                val position = p2 as Int
                val adapter = owner as ServerListAdapter
                // The item may be null, and it is set on the text view and passed to the click
                // listener as it is.
                val item = adapter.getItem(position) as String?
                (holder.binding as ItemFeedbackDescribeBinding).describeText.setText(item)
                (holder.binding as ItemFeedbackDescribeBinding).root.setOnClickListener(DescribeItemClickListener(adapter, item, position))
                return Unit
            }
            else -> {
                // Hashes the first count bytes of buffer into the MessageDigest owner.
                val buffer = p1 as ByteArray
                val count = p2 as Int
                (owner as MessageDigest).update(buffer, 0, count)
                return Unit
            }
        }
    }
}
