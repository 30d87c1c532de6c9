/*
 * Binds the promotion layout. inflate builds the view tree from R.layout.layout_promotion_c and
 * passes it to bind, which checks that ten required child views exist before wrapping the root.
 * Only the root LinearLayout is kept on the binding. The children are looked up just to prove they
 * are present, so callers must find them again through getRoot. A missing child stops binding with
 * a NullPointerException naming that child's resource, and a root that is not a LinearLayout fails
 * at the cast.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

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
import alravio.free.vpn.proxy.widget.TimingView;

public final class LayoutPromotionCBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutPromotionCBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent, so the root's layout parameters are not resolved
   * against any container until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutPromotionCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromotionCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for that
    // parent without adding the view. The optional add below is then done by hand, so bind always
    // receives the layout's own root. When attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.layout_promotion_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromotionCBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves id holding the first missing view. For example, if the close image is found but
    // ll_countdown is absent, the block exits at the second check and the message names
    // ll_countdown.
    missingId: {
      id = R.id.im_promotion_c_close;
      AppCompatImageView imPromotionCClose = ViewBindings.findChildViewById(rootView, id);
      if (imPromotionCClose == null) {
        break missingId;
      }

      id = R.id.ll_countdown;
      LinearLayout llCountdown = ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.ll_promotion_money;
      LinearLayout llPromotionMoney = ViewBindings.findChildViewById(rootView, id);
      if (llPromotionMoney == null) {
        break missingId;
      }

      id = R.id.timing_view;
      // The lookup is generic, so its result is cast to TimingView on assignment; a view of
      // another class under timing_view throws ClassCastException here rather than a missing-id
      // error.
      TimingView timingView = ViewBindings.findChildViewById(rootView, id);
      if (timingView == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_money;
      AppCompatTextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_symbol;
      AppCompatTextView tvMoneySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneySymbol == null) {
        break missingId;
      }

      id = R.id.tv_promotion_c_bth;
      AppCompatTextView tvPromotionCBth = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionCBth == null) {
        break missingId;
      }

      id = R.id.tv_promotion_money;
      AppCompatTextView tvPromotionMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionMoney == null) {
        break missingId;
      }

      id = R.id.tv_promotion_money_symbol;
      AppCompatTextView tvPromotionMoneySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionMoneySymbol == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast assumes the layout root is a
      // LinearLayout.
      return new LayoutPromotionCBinding((LinearLayout) rootView);
    }
    // Converts the numeric id left by the failed lookup into its full resource name, so the
    // exception identifies the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
