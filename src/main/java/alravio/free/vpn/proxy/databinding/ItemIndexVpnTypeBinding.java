/*
 * Binds the item_index_vpn_type layout, checking that its iv_item_type and tv_item_type_content
 * children exist while keeping only the RelativeLayout root. bind runs the checks in order and
 * throws on the first missing id, naming it by its resource name.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemIndexVpnTypeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public ItemIndexVpnTypeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexVpnTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexVpnTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through addView rather than the inflater, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_index_vpn_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexVpnTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_type;
      AppCompatImageView ivItemType = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemType == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a missing iv_item_type is reported first,
      // while a root that is not a RelativeLayout throws ClassCastException before
      // tv_item_type_content is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_item_type_content;
      TextView tvItemTypeContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemTypeContent == null) {
        break missingId;
      }

      return new ItemIndexVpnTypeBinding(root);
    }
    // When tv_item_type_content is absent, id still holds that id, and the message ends in
    // id/tv_item_type_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
