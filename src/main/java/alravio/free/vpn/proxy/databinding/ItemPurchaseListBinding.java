/*
 * Binds the item_purchase_list layout, exposing its LinearLayout root plus the iv_select image and
 * three text views for the per-month price, the product price and the product type. bind looks
 * them up in that order and returns a binding only when all four are present. Otherwise the
 * labeled block is left, and the last id tried becomes the error message.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemPurchaseListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final TextView tvPricePerMonth;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvProductType;

  /**
   * Takes the views as given and checks none of them, so only bind enforces that all are present.
   */
  public ItemPurchaseListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelect, @NonNull TextView tvPricePerMonth,
      @NonNull TextView tvProductPrice, @NonNull TextView tvProductType) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvPricePerMonth = tvPricePerMonth;
    this.tvProductPrice = tvProductPrice;
    this.tvProductType = tvProductType;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_purchase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_select;
      AppCompatImageView ivSelect = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_price_per_month;
      TextView tvPricePerMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerMonth == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      TextView tvProductPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      // This id is spelled tv_productType, and a missing-view message keeps that spelling.
      id = R.id.tv_productType;
      TextView tvProductType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductType == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child was found.
      return new ItemPurchaseListBinding((LinearLayout) rootView, ivSelect, tvPricePerMonth,
          tvProductPrice, tvProductType);
    }
    // If iv_select is present but tv_price_per_month is absent, id still holds
    // R.id.tv_price_per_month when the block is left, so that name is reported and the two later
    // ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
