/*
 * Binds the sign-up form layout, which has a ScrollView root, to typed fields: email and password
 * inputs, a visibility icon, account, privacy and error texts, a sign-up text and two plain views.
 * bind requires eleven children in a fixed order and throws for the first missing one, including
 * two LinearLayout containers it only checks for presence. The constructor adds five alias fields
 * that reuse those same view objects under other names. inflate creates the layout and delegates
 * to bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentSignUpBinding implements ViewBinding {
  /**
   * The root of fragment_sign_up, which bind casts to ScrollView.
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
  public final TextView tvHaveAccount;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSignErrorDescription;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final View vSignOne;

  @NonNull
  public final View vSignTwo;

  /**
   * The five fields from here down are filled in the constructor from the ten parameters, not
   * found by id.
   */
  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final EditText edAuthCode;

  /**
   * Only the first ten views are passed in. The remaining fields are copies of these references.
   */
  public FragmentSignUpBinding(@NonNull ScrollView rootView, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull AppCompatImageView ivPwdV,
      @NonNull TextView tvHaveAccount, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvSignErrorDescription, @NonNull TextView tvSignUp, @NonNull View vSignOne,
      @NonNull View vSignTwo) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivPwdV = ivPwdV;
    this.tvHaveAccount = tvHaveAccount;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSignErrorDescription = tvSignErrorDescription;
    this.tvSignUp = tvSignUp;
    this.vSignOne = vSignOne;
    this.vSignTwo = vSignTwo;
    // ivPasswordVisible is the ivPwdV view, and tvRegister and tvSignIn are both the tvSignUp
    // view. edPhoneNumber is the etEmail view and edAuthCode the etPassword view, so any change
    // through one name shows through the other.
    this.ivPasswordVisible = ivPwdV;
    this.tvRegister = tvSignUp;
    this.tvSignIn = tvSignUp;
    this.edPhoneNumber = etEmail;
    this.edAuthCode = etPassword;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root that is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    // A true attachToParent needs a non-null parent for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A break out of this block leaves id set to the child that was not found. The return at the
    // end of the block is reached only when all eleven lookups succeed.
    missingId: {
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

      // ll_email and ll_password must exist for bind to succeed, even though only their presence
      // and LinearLayout type are checked here.
      id = R.id.ll_email;
      LinearLayout llEmail = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.tv_have_account;
      TextView tvHaveAccount = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvHaveAccount == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_sign_error_description;
      TextView tvSignErrorDescription = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignErrorDescription == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignUp == null) {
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

      // The ScrollView cast of the root comes after every child check, so a missing child is
      // reported before a wrong root type.
      return new FragmentSignUpBinding((ScrollView) rootView, etEmail, etPassword, ivPwdV,
          tvHaveAccount, tvPrivacyPolicy, tvSignErrorDescription, tvSignUp, vSignOne, vSignTwo);
    }
    // Example: with tv_privacy_policy absent, bind throws "Missing required view with ID:
    // <package>:id/tv_privacy_policy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
