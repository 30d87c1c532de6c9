/*
 * Binds the dialog_five_star_praise layout. inflate builds the tree, and bind returns a binding
 * once the single close icon is confirmed present. Only the root LinearLayout is stored, so dialog
 * code reaches the close icon through getRoot.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogFiveStarPraiseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public DialogFiveStarPraiseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFiveStarPraiseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the dialog root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFiveStarPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the dialog's own root. Attaching it by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_five_star_praise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFiveStarPraiseBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, its ID is reported.
    int id;
    // Only one ID is checked, so any failure reports im_five_star_close.
    missingId: {
      id = R.id.im_five_star_close;
      AppCompatImageView imFiveStarClose = BillingClientHelper.findChildViewById(rootView, id);
      if (imFiveStarClose == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogFiveStarPraiseBinding((LinearLayout) rootView);
    }
    // The resulting name is alravio.free.vpn.proxy:id/im_five_star_close, appended to the message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
