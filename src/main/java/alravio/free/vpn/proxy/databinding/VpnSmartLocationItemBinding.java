/*
 * Binds one vpn_smart_location_item entry, whose RelativeLayout root must hold the image view
 * iv_item_smart_location and the text view tv_smart_location. inflate passes the new tree to bind.
 * bind checks the image view, casts the root and checks the text view. It then returns a binding
 * wrapping that root, or throws naming the first absent id.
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

public final class VpnSmartLocationItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public VpnSmartLocationItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnSmartLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnSmartLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vpn_smart_location_item, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnSmartLocationItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.iv_item_smart_location;
      AppCompatImageView ivItemSmartLocation = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemSmartLocation == null) {
        break missingId;
      }

      // The root is cast between the two lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException only after the image view was found, and before the text view is
      // checked.
      RelativeLayout rlSmartLayout = (RelativeLayout) rootView;

      id = R.id.tv_smart_location;
      TextView tvSmartLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartLocation == null) {
        break missingId;
      }

      // Only the cast root is stored; the two child views serve only to check the layout.
      return new VpnSmartLocationItemBinding(rlSmartLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
