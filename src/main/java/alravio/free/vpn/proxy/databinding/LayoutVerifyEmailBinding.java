/*
 * Binds the email verification layout, R.layout.layout_verify_email, to its LinearLayout root.
 * bind requires four children, checked in this order: the email field, the error description text,
 * the send text and a plain View line. It fails on the first one that is absent, and none of them
 * is stored on the binding.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class LayoutVerifyEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutVerifyEmailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is manual, so passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerifyEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tv_sign_error_description;
      TextView tvSignErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSignErrorDescription == null) {
        break missingId;
      }

      id = R.id.tv_verify_email_send;
      TextView tvVerifyEmailSend = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyEmailSend == null) {
        break missingId;
      }

      // v_line is looked up as a bare View, so a view of any type carrying that id satisfies the
      // check.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new LayoutVerifyEmailBinding((LinearLayout) rootView);
    }
    // Turns the id left by the failed lookup into its resource name, so the exception text names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
