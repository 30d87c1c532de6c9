/*
 * Binds drawer_left_layout, a LinearLayout root that must contain fifteen ids. bind looks them up
 * one by one and stops at the first null with a NullPointerException naming that id. The root is
 * cast to LinearLayout partway through, after the sixth lookup, so a wrong root type surfaces only
 * once the first six ids resolve. Both inflate overloads end in bind, and the returned binding
 * wraps only the root, which getRoot returns.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DrawerLeftLayoutBinding implements ViewBinding {
  /**
   * Final; it holds the same object that bind cast from its argument.
   */
  @NonNull
  public final LinearLayout rootView;

  public DrawerLeftLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached inflate with no parent; the caller adds getRoot wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the drawer layout's own root, so bind receives that view rather
    // than the parent.
    View root = inflater.inflate(R.layout.drawer_left_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLeftLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current id so the throw after the block can name it.
    int id;
    missingId: {
      // Order decides which error is reported: if both iv_back and tv_sign_out are missing,
      // iv_back is checked second and is the one named, since the chain stops there.
      id = R.id.iv_account_type;
      AppCompatImageView ivAccountType = BillingClientHelper.findChildViewById(rootView, id);
      if (ivAccountType == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share_facebook;
      AppCompatImageView ivShareFacebook = BillingClientHelper.findChildViewById(rootView, id);
      if (ivShareFacebook == null) {
        break missingId;
      }

      id = R.id.iv_share_twiter;
      AppCompatImageView ivShareTwiter = BillingClientHelper.findChildViewById(rootView, id);
      if (ivShareTwiter == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = BillingClientHelper.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_account_sign;
      LinearLayout llAccountSign = BillingClientHelper.findChildViewById(rootView, id);
      if (llAccountSign == null) {
        break missingId;
      }

      // The cast is placed after ll_account_sign, so a root that is not a LinearLayout but holds
      // the first six ids throws ClassCastException here, before tv_account_name is checked.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.tv_account_name;
      TextView tvAccountName = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_account_sign_in;
      TextView tvAccountSignIn = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAccountSignIn == null) {
        break missingId;
      }

      id = R.id.tv_account_sign_up;
      TextView tvAccountSignUp = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAccountSignUp == null) {
        break missingId;
      }

      id = R.id.tv_account_type;
      TextView tvAccountType = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      AppCompatTextView tvContactUs = BillingClientHelper.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_follow_us_on;
      TextView tvFollowUsOn = BillingClientHelper.findChildViewById(rootView, id);
      if (tvFollowUsOn == null) {
        break missingId;
      }

      id = R.id.tv_network_solution;
      TextView tvNetworkSolution = BillingClientHelper.findChildViewById(rootView, id);
      if (tvNetworkSolution == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      // Reached only once all fifteen ids have resolved.
      return new DrawerLeftLayoutBinding(linearLayout);
    }
    // The int id becomes its resource name, so the message points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
