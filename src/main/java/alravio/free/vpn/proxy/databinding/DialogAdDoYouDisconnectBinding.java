/*
 * Wraps the dialog_ad_do_you_disconnect layout, whose root is a CardView. inflate builds the tree,
 * and bind requires four children before it returns: cancel and confirm texts, a tips text and
 * v_interval. Only the CardView root is stored, so dialog code reaches the buttons through
 * getRoot. Any missing child fails at bind with its full resource name.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogAdDoYouDisconnectBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  public DialogAdDoYouDisconnectBinding(@NonNull CardView rootView) {
    // This stores the card as is; bind is the path that validates the children first.
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdDoYouDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdDoYouDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the card root is what comes back. An attach requested
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_ad_do_you_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdDoYouDisconnectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // tv_cancel is tried first, so a layout missing every child reports tv_cancel.
    missingId: {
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

      id = R.id.tv_tips_content;
      TextView tvTipsContent = BillingClientHelper.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.v_interval;
      // v_interval is checked as a plain View, so any view class satisfies it.
      View vInterval = BillingClientHelper.findChildViewById(rootView, id);
      if (vInterval == null) {
        break missingId;
      }

      // The cast requires a CardView root and throws ClassCastException otherwise.
      return new DialogAdDoYouDisconnectBinding((CardView) rootView);
    }
    // The message is, for example, Missing required view with ID:
    // alravio.free.vpn.proxy:id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
