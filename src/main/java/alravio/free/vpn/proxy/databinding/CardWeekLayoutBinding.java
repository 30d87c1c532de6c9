/*
 * Wraps the card_week_layout layout. inflate produces the view tree, and bind verifies that the
 * same five child IDs as the Ramadan card exist, in the same order. Only the root LinearLayout is
 * stored, so callers read the button, price and unit views through getRoot. A layout that lacks
 * any of these IDs fails at bind time, not later when a caller looks for the view.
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

public final class CardWeekLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CardWeekLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWeekLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload attaches nothing and supplies no container for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWeekLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the returned view is the card's own root. It is added to
    // parent by hand only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.card_week_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWeekLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The checks run in a fixed order: btn_get_now, ll_promotion_price, main_recommend, tv_price,
    // tv_unit. id keeps the one that failed.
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

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new CardWeekLayoutBinding((LinearLayout) rootView);
    }
    // The exception message is the fixed prefix followed by a name like
    // alravio.free.vpn.proxy:id/main_recommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
