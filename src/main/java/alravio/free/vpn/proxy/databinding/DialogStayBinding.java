/*
 * Binds dialog_stay, a LinearLayout root that must contain stay_close_button, tv_stay_confirm and
 * tv_stay_message. Both inflate overloads funnel into bind, which returns the wrapped root only
 * after all three lookups succeed.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogStayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public DialogStayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the caller is responsible for
    // adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order close button, confirm, message; for example, if the first two exist
      // and tv_stay_message is missing, id ends as tv_stay_message and the exception reports that
      // name.
      id = R.id.stay_close_button;
      View stayCloseButton = BillingClientHelper.findChildViewById(rootView, id);
      if (stayCloseButton == null) {
        break missingId;
      }

      id = R.id.tv_stay_confirm;
      AppCompatTextView tvStayConfirm = BillingClientHelper.findChildViewById(rootView, id);
      if (tvStayConfirm == null) {
        break missingId;
      }

      id = R.id.tv_stay_message;
      AppCompatTextView tvStayMessage = BillingClientHelper.findChildViewById(rootView, id);
      if (tvStayMessage == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new DialogStayBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
