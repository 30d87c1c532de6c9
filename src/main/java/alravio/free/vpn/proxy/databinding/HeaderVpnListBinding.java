/*
 * Binds the header layout of a VPN list, whose root is a LinearLayout. bind requires six children:
 * a country search field, a header indicator, a header container, the list, a search hint and a
 * location label. It throws for the first one missing, and otherwise returns a binding that
 * exposes only the root. inflate creates header_vpn_list and delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class HeaderVpnListBinding implements ViewBinding {
  /**
   * The only field. Callers that need a child must find it from this root themselves.
   */
  @NonNull
  public final LinearLayout rootView;

  public HeaderVpnListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderVpnListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderVpnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_vpn_list, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderVpnListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A failed lookup breaks out with id naming it, and the block's return runs only when all six
    // are found.
    missingId: {
      id = R.id.et_country_search;
      EditText etCountrySearch = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (etCountrySearch == null) {
        break missingId;
      }

      id = R.id.iv_header_indicator;
      AppCompatImageView ivHeaderIndicator = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivHeaderIndicator == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      // The root is cast in the middle of the checks. If et_country_search, iv_header_indicator
      // and ll_header are found but the root is not a LinearLayout, this throws ClassCastException
      // even if a later child is missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rv_vpn_list;
      RecyclerView rvVpnList = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvVpnList == null) {
        break missingId;
      }

      id = R.id.tv_country_search_hint;
      TextView tvCountrySearchHint = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvCountrySearchHint == null) {
        break missingId;
      }

      id = R.id.tv_select_location;
      TextView tvSelectLocation = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSelectLocation == null) {
        break missingId;
      }

      return new HeaderVpnListBinding(rootLayout);
    }
    // Example: if tv_select_location is absent, bind throws "Missing required view with ID:
    // <package>:id/tv_select_location".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
