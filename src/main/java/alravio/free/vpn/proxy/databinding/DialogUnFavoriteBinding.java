/*
 * Binds dialog_un_favorite, whose root is a CardView that must contain dialog_check_box,
 * tv_cancel, tv_confirm and v_interval. Both inflate overloads route to bind, which checks the
 * four ids in order and throws a NullPointerException naming the first missing one, or else wraps
 * the root. The binding stores only the CardView, which getRoot returns.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogUnFavoriteBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the given view to that class.
   */
  @NonNull
  public final CardView rootView;

  public DialogUnFavoriteBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the CardView root is what gets returned and bound;
    // any attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.dialog_un_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnFavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialog_check_box is tried first; if it is absent, id stays on it and none of the other
      // three ids are looked up.
      id = R.id.dialog_check_box;
      CheckBox dialogCheckBox = BillingClientHelper.findChildViewById(rootView, id);
      if (dialogCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = BillingClientHelper.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = BillingClientHelper.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = BillingClientHelper.findChildViewById(rootView, id);
      if (vInterval == null) {
        break missingId;
      }

      // Throws ClassCastException here if the view passed to bind is not a CardView, even when all
      // four ids were found.
      return new DialogUnFavoriteBinding((CardView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
