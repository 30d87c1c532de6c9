/*
 * Applies the same inflate-then-bind pattern to dialog_promote_layout, with a RelativeLayout root
 * and six checked ids. Both inflate overloads go through bind, and bind returns a binding only
 * when every id resolves; otherwise it throws naming the first missing one. getRoot gives back the
 * stored root.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogPromoteLayoutBinding implements ViewBinding {
  /**
   * Set once by the constructor; bind supplies it by casting the view it was given.
   */
  @NonNull
  public final RelativeLayout rootView;

  public DialogPromoteLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout params come from its XML alone and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_promote_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoteLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null result breaks to the throw below, leaving id on that entry; for example, a
      // missing close_view stops the chain before desc_text is looked up.
      id = R.id.app_download_progress;
      ProgressBar appDownloadProgress = BillingClientHelper.findChildViewById(rootView, id);
      if (appDownloadProgress == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = BillingClientHelper.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = BillingClientHelper.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.download_button;
      TextView downloadButton = BillingClientHelper.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.promote_image;
      ImageView promoteImage = BillingClientHelper.findChildViewById(rootView, id);
      if (promoteImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = BillingClientHelper.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout causes a ClassCastException here, after all
      // six lookups have passed.
      return new DialogPromoteLayoutBinding((RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
