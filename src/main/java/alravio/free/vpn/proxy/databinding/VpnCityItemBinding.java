/*
 * Binds one vpn_city_item row: a LinearLayout root that must contain a check box, an inner linear
 * layout, a text view, a PingView and an image view, under the ids checked in bind. Both inflate
 * overloads end in bind, which checks the five children in order and returns a binding holding
 * only the root. A NullPointerException names whichever child is absent first, and the ids after
 * it are not checked.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.PingView;

public final class VpnCityItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public VpnCityItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnCityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the row's root layout parameters be resolved against it. With
   * attachToParent true the row is also added at once, and then parent must not be null.
   */
  @NonNull
  public static VpnCityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vpn_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnCityItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several are missing. For
      // example, a layout lacking both name_view and ping_view reports name_view.
      id = R.id.item_view;
      LinearLayout itemView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.ping_view;
      PingView pingView = (PingView) ViewBindings.findChildViewById(rootView, id);
      if (pingView == null) {
        break missingId;
      }

      id = R.id.select_state_view;
      AppCompatImageView selectStateView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectStateView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. None of the five children found above are kept in
      // the binding.
      return new VpnCityItemBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
