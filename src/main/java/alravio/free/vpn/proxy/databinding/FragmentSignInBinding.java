/*
 * Binds the sign-in form layout, which has a ScrollView root, to typed fields: email and password
 * inputs, a password-visibility icon, action texts, an error text and two plain views. bind checks
 * the required children in a fixed order and throws for the first one absent. Otherwise it builds
 * the binding, which also fills four extra fields with the same view objects under other names.
 * inflate creates the layout and delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentSignInBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so the root of fragment_sign_in must have that type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final AppCompatImageView ivPwdV;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvForgotPwd;

  @NonNull
  public final TextView tvSignErrorDescription;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final View vSignOne;

  @NonNull
  public final View vSignTwo;

  /**
   * The four fields from here down are second names for views already held above. They are filled
   * in the constructor rather than looked up.
   */
  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final View vEmailLine;

  /**
   * Takes ten views. The four extra fields are derived from these, so callers cannot set them
   * independently.
   */
  public FragmentSignInBinding(@NonNull ScrollView rootView, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull AppCompatImageView ivPwdV,
      @NonNull TextView tvCreateAccount, @NonNull TextView tvForgotPwd,
      @NonNull TextView tvSignErrorDescription, @NonNull TextView tvSignIn, @NonNull View vSignOne,
      @NonNull View vSignTwo) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivPwdV = ivPwdV;
    this.tvCreateAccount = tvCreateAccount;
    this.tvForgotPwd = tvForgotPwd;
    this.tvSignErrorDescription = tvSignErrorDescription;
    this.tvSignIn = tvSignIn;
    this.vSignOne = vSignOne;
    this.vSignTwo = vSignTwo;
    // ivPasswordVisible, tvForgotPassword, tvLogin and vEmailLine end up pointing to the same
    // objects as ivPwdV, tvForgotPwd, tvSignIn and vSignOne. Changing the text of tvLogin, for
    // example, changes tvSignIn too.
    this.ivPasswordVisible = ivPwdV;
    this.tvForgotPassword = tvForgotPwd;
    this.tvLogin = tvSignIn;
    this.vEmailLine = vSignOne;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // On a failed lookup, the break leaves id naming that view. The throw below the block reports
    // it, and the return inside the block runs only when every lookup succeeded.
    missingId: {
      // email_icon is checked first, so a layout missing both it and et_email reports email_icon.
      id = R.id.email_icon;
      AppCompatImageView emailIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_pwd_v;
      AppCompatImageView ivPwdV = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivPwdV == null) {
        break missingId;
      }

      id = R.id.tv_create_account;
      TextView tvCreateAccount = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvCreateAccount == null) {
        break missingId;
      }

      id = R.id.tv_forgot_pwd;
      TextView tvForgotPwd = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvForgotPwd == null) {
        break missingId;
      }

      id = R.id.tv_sign_error_description;
      TextView tvSignErrorDescription = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignErrorDescription == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.v_sign_one;
      View vSignOne = BillingClientHelper.findChildViewById(rootView, id);
      if (vSignOne == null) {
        break missingId;
      }

      id = R.id.v_sign_two;
      View vSignTwo = BillingClientHelper.findChildViewById(rootView, id);
      if (vSignTwo == null) {
        break missingId;
      }

      // The root cast to ScrollView happens only after all children are found. A missing child is
      // therefore reported before a wrong root type.
      return new FragmentSignInBinding((ScrollView) rootView, etEmail, etPassword, ivPwdV,
          tvCreateAccount, tvForgotPwd, tvSignErrorDescription, tvSignIn, vSignOne, vSignTwo);
    }
    // The message carries the resource name, for example "Missing required view with ID:
    // <package>:id/tv_sign_in" when tv_sign_in is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
