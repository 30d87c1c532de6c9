/*
 * Connects the activity_choose_server layout to code through the AndroidX ViewBinding interface.
 * Both inflate overloads end in bind. bind checks that eight children are present before it wraps
 * the root: the search field, the promotion frame, the clear and back icons, the server list, the
 * hint and two labels. Only the root LinearLayout is kept; the children are checked but are not
 * stored as fields. A missing child makes bind throw, naming that child's resource id.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityChooseServerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityChooseServerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it. Passing false stops the
    // inflater from attaching, so the call returns the inflated layout itself rather than the
    // parent, and bind gets the right root. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_choose_server, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; the one-argument inflate always passes false, so it
      // never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseServerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block names the first missing view. When all eight are found, the
    // block returns and the throw is never reached.
    missingId: {
      id = R.id.et_country_search;
      EditText etCountrySearch = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (etCountrySearch == null) {
        break missingId;
      }

      id = R.id.fl_server_promotion;
      FrameLayout flServerPromotion = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flServerPromotion == null) {
        break missingId;
      }

      id = R.id.image_clear;
      AppCompatImageView imageClear = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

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

      id = R.id.tv_go_fast;
      AppCompatTextView tvGoFast = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvGoFast == null) {
        break missingId;
      }

      id = R.id.tv_server_promotion_title;
      AppCompatTextView tvServerPromotionTitle =
          (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvServerPromotionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a LinearLayout;
      // the children found above are not passed in.
      return new ActivityChooseServerBinding((LinearLayout) rootView);
    }
    // getResourceName turns the int id into its resource name for the message. If
    // et_country_search is absent, the very first check breaks out and that id is reported, not
    // any later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
