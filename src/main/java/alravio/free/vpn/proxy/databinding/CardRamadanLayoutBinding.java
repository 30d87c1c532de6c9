/*
 * Wraps the card_ramadan_layout layout. inflate turns the XML into views, and bind requires five
 * children before it returns: a button text, a price row, a card, a price text and a unit text.
 * Only the root LinearLayout is stored, so those checks only validate the layout's shape, and
 * callers reach the children again through getRoot. The order of the checks decides which ID the
 * error names when several are absent.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class CardRamadanLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CardRamadanLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRamadanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the XML layout params of the root are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRamadanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent. Attachment happens separately below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.card_ramadan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRamadanLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // If both btn_get_now and tv_unit are absent, the first break fires and the message names
    // btn_get_now. The later IDs are never tried.
    missingId: {
      id = R.id.btn_get_now;
      AppCompatTextView btnGetNow = BillingClientHelper.findChildViewById(rootView, id);
      if (btnGetNow == null) {
        break missingId;
      }

      id = R.id.ll_promotion_price;
      LinearLayout llPromotionPrice = BillingClientHelper.findChildViewById(rootView, id);
      if (llPromotionPrice == null) {
        break missingId;
      }

      id = R.id.main_recommend;
      CardView mainRecommend = BillingClientHelper.findChildViewById(rootView, id);
      if (mainRecommend == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = BillingClientHelper.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = BillingClientHelper.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, after all five children have been
      // found.
      return new CardRamadanLayoutBinding((LinearLayout) rootView);
    }
    // For a missing price text, the message ends with alravio.free.vpn.proxy:id/tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
