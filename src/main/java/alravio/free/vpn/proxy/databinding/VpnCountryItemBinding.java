/*
 * Binds one vpn_country_item row: a LinearLayout root containing an arrow image, a RecyclerView,
 * an SVGImageView, a text view and a PingView. inflate creates the tree from the layout resource
 * and then calls bind. bind confirms each of those five children by id and stops at the first
 * absent one with a NullPointerException naming it. Otherwise it returns a binding that keeps only
 * the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.caverock.androidsvg.SVGImageView;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.PingView;

public final class VpnCountryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public VpnCountryItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the root is inflated unattached
   * and then added with parent.addView.
   */
  @NonNull
  public static VpnCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vpn_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnCountryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.arrow_view;
      AppCompatImageView arrowView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.city_list_view;
      // A nested RecyclerView must exist under the root even though bind does not keep it; if it
      // is absent, the whole bind fails.
      RecyclerView cityListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (cityListView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      SVGImageView iconView = (SVGImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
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

      // Reached only after all five lookups returned non-null. The cast requires the root to be a
      // LinearLayout.
      return new VpnCountryItemBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
