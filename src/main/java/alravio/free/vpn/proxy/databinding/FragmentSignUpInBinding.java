/*
 * Binds the combined sign-in/sign-up screen, which has a FrameLayout root, a custom
 * HorizontalScrollView, a back icon, a LinearLayout and tab texts with their backgrounds. It also
 * nests a FragmentSignInBinding and a FragmentSignUpBinding. bind finds each included container by
 * id and passes it to the nested class's bind. That binds the inner form's own children, and the
 * inner call throws on its own if one of them is missing. inflate creates fragment_sign_up_in and
 * delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.HorizontalScrollView;

public final class FragmentSignUpInBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final AppCompatImageView ivSignBack;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * These are bindings rather than views. Reach the inner container through rlSignIn.getRoot() or
   * rlSignUp.getRoot(), and the inner controls through their fields.
   */
  @NonNull
  public final FragmentSignInBinding rlSignIn;

  @NonNull
  public final FragmentSignUpBinding rlSignUp;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvSignInBg;

  @NonNull
  public final TextView tvSignInBgV;

  @NonNull
  public final TextView tvSignInV;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvSignUpV;

  /**
   * Stores everything as given, and the nested bindings are expected to be already bound. Going
   * through bind is what guarantees that.
   */
  public FragmentSignUpInBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalScrollView hsv, @NonNull AppCompatImageView ivSignBack,
      @NonNull LinearLayout llRoot, @NonNull FragmentSignInBinding rlSignIn,
      @NonNull FragmentSignUpBinding rlSignUp, @NonNull TextView tvSignIn,
      @NonNull TextView tvSignInBg, @NonNull TextView tvSignInBgV, @NonNull TextView tvSignInV,
      @NonNull TextView tvSignUp, @NonNull TextView tvSignUpV) {
    this.rootView = rootView;
    this.hsv = hsv;
    this.ivSignBack = ivSignBack;
    this.llRoot = llRoot;
    this.rlSignIn = rlSignIn;
    this.rlSignUp = rlSignUp;
    this.tvSignIn = tvSignIn;
    this.tvSignInBg = tvSignInBg;
    this.tvSignInBgV = tvSignInBgV;
    this.tvSignInV = tvSignInV;
    this.tvSignUp = tvSignUp;
    this.tvSignUpV = tvSignUpV;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_up_in, parent, false);
    // attachToParent true requires a non-null parent because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpInBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A break leaves id naming the failed lookup in this outer layout. Failures inside the nested
    // bind calls throw directly from those calls and never pass through this block.
    missingId: {
      // fl_log_type must be present, and it is checked first, so it is reported ahead of any other
      // missing child.
      id = R.id.fl_log_type;
      FrameLayout flLogType = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flLogType == null) {
        break missingId;
      }

      id = R.id.hsv;
      HorizontalScrollView hsv = (HorizontalScrollView) BillingClientHelper.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.iv_sign_back;
      AppCompatImageView ivSignBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivSignBack == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rl_sign_in;
      // Only a non-null View is required here. Its concrete type is checked by the nested bind,
      // which casts it to ScrollView.
      View rlSignIn = BillingClientHelper.findChildViewById(rootView, id);
      if (rlSignIn == null) {
        break missingId;
      }
      // Binding the inner form here makes a missing field such as et_email fail at this point,
      // with that inner id in the message rather than rl_sign_in.
      FragmentSignInBinding binding_rlSignIn = FragmentSignInBinding.bind(rlSignIn);

      id = R.id.rl_sign_up;
      View rlSignUp = BillingClientHelper.findChildViewById(rootView, id);
      if (rlSignUp == null) {
        break missingId;
      }
      // Same as above for the sign-up form. It runs only after the whole sign-in form has bound
      // successfully.
      FragmentSignUpBinding binding_rlSignUp = FragmentSignUpBinding.bind(rlSignUp);

      id = R.id.tv_sign_in;
      TextView tvSignIn = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_bg;
      TextView tvSignInBg = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignInBg == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_bg_v;
      TextView tvSignInBgV = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignInBgV == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_v;
      TextView tvSignInV = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignInV == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_v;
      TextView tvSignUpV = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSignUpV == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all outer children and both inner forms are
      // bound.
      return new FragmentSignUpInBinding((FrameLayout) rootView, hsv, ivSignBack, llRoot,
          binding_rlSignIn, binding_rlSignUp, tvSignIn, tvSignInBg, tvSignInBgV, tvSignInV, tvSignUp,
          tvSignUpV);
    }
    // Example: if tv_sign_up_v is missing, the message is "Missing required view with ID:
    // <package>:id/tv_sign_up_v".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
