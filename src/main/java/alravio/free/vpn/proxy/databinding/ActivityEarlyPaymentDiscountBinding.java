/*
 * Binds the activity_early_payment_discount layout through ViewBinding. bind requires five
 * children to exist before it wraps the root LinearLayout: a premium icon, a close icon, two
 * description labels and a subscribe label. It keeps only the root, so the binding exposes no
 * child fields. Both inflate overloads route through bind, so a layout missing any of those ids
 * fails at inflation time with that id named.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityEarlyPaymentDiscountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityEarlyPaymentDiscountBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEarlyPaymentDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEarlyPaymentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the inflated layout itself, which bind needs; attaching, when
    // asked for, is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_early_payment_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEarlyPaymentDiscountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // The checks run in a fixed order; the first null lookup breaks out with id still holding that
    // id. For example, if tv_early_payment_desc is absent, the error names it, and
    // tv_promotion_method_desc and tv_subscribe are never looked up.
    missingId: {
      id = R.id.im_premium_icon;
      AppCompatImageView imPremiumIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imPremiumIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_early_payment_desc;
      AppCompatTextView tvEarlyPaymentDesc = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvEarlyPaymentDesc == null) {
        break missingId;
      }

      id = R.id.tv_promotion_method_desc;
      AppCompatTextView tvPromotionMethodDesc =
          (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPromotionMethodDesc == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      AppCompatTextView tvSubscribe = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      // The cast requires a LinearLayout top-level view; the children found above are not passed
      // to the constructor.
      return new ActivityEarlyPaymentDiscountBinding((LinearLayout) rootView);
    }
    // The int id left by the failed step is turned into its resource name so the exception names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
