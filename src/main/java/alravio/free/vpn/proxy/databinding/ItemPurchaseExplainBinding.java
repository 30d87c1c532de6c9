/*
 * Binds the item_purchase_explain layout, exposing the LinearLayout root, the iv_purchase image
 * and the tv_purchase_explain text. bind resolves both children by id before constructing the
 * binding, and any missing one aborts it with a NullPointerException naming that id. inflate is a
 * thin wrapper that inflates the layout first.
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

public final class ItemPurchaseExplainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPurchase;

  @NonNull
  public final TextView tvPurchaseExplain;

  /**
   * Assigns the views as passed with no validation, unlike bind.
   */
  public ItemPurchaseExplainBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPurchase, @NonNull TextView tvPurchaseExplain) {
    this.rootView = rootView;
    this.ivPurchase = ivPurchase;
    this.tvPurchaseExplain = tvPurchaseExplain;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a container, so it has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_purchase_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseExplainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_purchase;
      // Each found view is cast to its declared type, so a child with the right id but another
      // class throws ClassCastException rather than the missing-view error.
      AppCompatImageView ivPurchase = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPurchase == null) {
        break missingId;
      }

      id = R.id.tv_purchase_explain;
      TextView tvPurchaseExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseExplain == null) {
        break missingId;
      }

      return new ItemPurchaseExplainBinding((LinearLayout) rootView, ivPurchase, tvPurchaseExplain);
    }
    // With iv_purchase found and tv_purchase_explain missing, id holds the second id, and the
    // message ends in id/tv_purchase_explain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
