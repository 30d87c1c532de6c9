/*
 * Shows each ProductConfig as a selectable plan row and highlights the row at selectedPosition.
 * Price and currency come from billing details when those report a positive micro price. Otherwise
 * the row uses the product's own price with "$". Yearly and monthly plans also show a per-week
 * price. Row clicks go to an ItemClickListener built with this adapter and the bound holder.
 */
package purchase.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.EmailUtils
import app.ui.adapter.ItemClickListener
import app.billing.ProductInfo
import billing.product.ProductConfig
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ItemPurchaseListBinding
import alravio.free.vpn.proxy.purchase.PurchaseActivity

/**
 * 套餐信息列表适配器
 */
class PurchaseListAdapter(private val activity: PurchaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val items = arrayListOf<ProductConfig>()
  private val inflater: LayoutInflater = LayoutInflater.from(activity)
  /**
   * -1 means no row is highlighted. After changing it, notifyChanged rebinds all rows, so the old
   * highlight is cleared.
   */
  var selectedPosition = -1
  var adapterHelper: ProductHelper? = null

  /** Told which product the user picked. */
  interface ProductHelper {
    fun onSelected(product: ProductConfig?)
  }

  fun notifyChanged() = notifyDataSetChanged()

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val listViewHolder = holder as PurchaseListViewHolder
    val binding = listViewHolder.binding

    if (selectedPosition == position) {
      binding.root.setBackgroundResource(R.drawable.bg_purchase_list_on)
      binding.ivSelect.setImageResource(R.drawable.ic_purchase_list_on)
    } else {
      binding.root.setBackgroundResource(R.drawable.bg_purchase_list_off)
      binding.ivSelect.setImageResource(R.drawable.ic_purchase_list_off)
    }

    // 设置每个套餐信息
    val config = items[position]
    val product = config.product
    val price: Double

    // 获取商品信息
    val skuDetails = config.skuDetails
    val currencyCode: String
    // Billing data is used only when the micro price is positive; a zero price uses the configured
    // product price.
    if (skuDetails != null && skuDetails.getPriceMicros() > 0) {
      val details = skuDetails.productDetails
      if (details != null) {
        // One-time products take the currency from their single offer. Subscriptions take it from
        // the last pricing phase of the offer chosen by ProductInfo.selectOffer.
        currencyCode = if (details.productType == "inapp") {
          details.oneTimePurchaseOfferDetails!!.priceCurrencyCode
        } else {
          val pricingPhases = ProductInfo.selectOffer(details).pricingPhases
          pricingPhases.pricingPhaseList.last().priceCurrencyCode
        }
      } else {
        // Without productDetails, the older skuDetails must be present; if both are null, this
        // throws IllegalStateException.
        val skuDetails2 = skuDetails.skuDetails ?: throw IllegalStateException()
        currencyCode = skuDetails2.priceCurrencyCode
      }
      // Micros to units: 9990000 becomes 9.99.
      price = (skuDetails.getPriceMicros() / 1e6)
    } else {
      price = product.productPrice
      currencyCode = "$"
    }

    val pricePerMonthFormatted: String
    when (product.productType) {
      1 -> {
        binding.tvProductType.setText(R.string.a_year)
        // The yearly price spread per week: 52.0 / 365 * 7 ≈ 0.997, then formatted by
        // EmailUtils.abbreviateDomain.
        pricePerMonthFormatted = EmailUtils.abbreviateDomain((price / 365 * 7).toString())
        binding.tvPricePerMonth.visibility = View.VISIBLE
      }

      3 -> {
        binding.tvProductType.setText(R.string.a_month)
        // The monthly price per week: 9.99 / 30 * 7 ≈ 2.331.
        pricePerMonthFormatted = EmailUtils.abbreviateDomain((price / 30 * 7).toString())
        binding.tvPricePerMonth.visibility = View.VISIBLE
      }

      else -> {
        // Types other than 1, 3 and 6 set neither the type label nor the per-week visibility.
        if (product.productType == 6) {
          binding.tvProductType.setText(R.string.one_week)
          binding.tvPricePerMonth.visibility = View.GONE
        }
        pricePerMonthFormatted = ""
      }
    }

    // 设置商品价格
    binding.tvProductPrice.text = String.format("%s%s", currencyCode, price)
    // Filled even when hidden, with an empty amount for types other than 1 and 3.
    binding.tvPricePerMonth.text = activity.getString(R.string.price_per_week, currencyCode, pricePerMonthFormatted)
    // A new listener is set on each bind, so it refers to the holder now bound at this position.
    binding.root.setOnClickListener(ItemClickListener(8, this, listViewHolder))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val binding = ItemPurchaseListBinding.inflate(inflater, parent, false)
    return PurchaseListViewHolder(binding)
  }
}
