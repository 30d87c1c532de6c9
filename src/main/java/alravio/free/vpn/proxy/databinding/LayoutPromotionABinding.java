/*
 * Binds the layout_promotion_a layout, requiring an im_promotion_a_close image and a
 * tv_promotion_a_bth text view but exposing only the LinearLayout root. bind checks the two ids in
 * order and throws on the first absent one, and inflate forwards its new view tree to bind.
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

public final class LayoutPromotionABinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutPromotionABinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromotionABinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromotionABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called on parent when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_promotion_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromotionABinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.im_promotion_a_close;
      // Found only to confirm presence and type, since neither child becomes a field.
      AppCompatImageView imPromotionAClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imPromotionAClose == null) {
        break missingId;
      }

      id = R.id.tv_promotion_a_bth;
      AppCompatTextView tvPromotionABth = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionABth == null) {
        break missingId;
      }

      return new LayoutPromotionABinding((LinearLayout) rootView);
    }
    // If only tv_promotion_a_bth is missing, id holds it and the message ends in
    // id/tv_promotion_a_bth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
