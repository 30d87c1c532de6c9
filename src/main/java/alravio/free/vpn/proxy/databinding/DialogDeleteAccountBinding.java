/*
 * Wraps the dialog_delete_account layout around a CardView root. inflate builds the views, and
 * bind confirms that tv_cancel, tv_delete_account_desc, tv_remove and v_interval exist before it
 * returns the binding. Only the root is kept, so dialog code must find the remove and cancel texts
 * through getRoot. A layout missing one of them fails immediately with its resource name.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogDeleteAccountBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  public DialogDeleteAccountBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the card is returned free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the card as the returned view. Attachment below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The order is cancel, description, remove, interval, and id holds whichever lookup failed.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = BillingClientHelper.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_desc;
      // This one is typed AppCompatTextView, while the two action texts are plain TextView.
      AppCompatTextView tvDeleteAccountDesc = BillingClientHelper.findChildViewById(rootView, id);
      if (tvDeleteAccountDesc == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = BillingClientHelper.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = BillingClientHelper.findChildViewById(rootView, id);
      if (vInterval == null) {
        break missingId;
      }

      // The card cast throws ClassCastException for any other root type.
      return new DialogDeleteAccountBinding((CardView) rootView);
    }
    // Missing tv_remove gives the name alravio.free.vpn.proxy:id/tv_remove for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
