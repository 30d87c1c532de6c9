/*
 * Wraps the activity_welcome layout in a holder of typed view references. Either inflate overload
 * builds the view tree and passes its root to bind, which checks five child IDs and keeps four of
 * those children, plus the root, in final fields. Callers then read those fields instead of
 * searching the tree again, and use getRoot as the screen's content view. bind needs the root to
 * be a RelativeLayout, and ll_app_name must exist even though no field keeps it.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import alravio.free.vpn.proxy.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imAppLogo;

  @NonNull
  public final RelativeLayout llPrb;

  @NonNull
  public final LottieAnimationView lottieProgress;

  @NonNull
  public final AppCompatTextView tvAppName;

  /**
   * This only stores references and does no lookup or check, so a caller that skips bind must pass
   * views that really belong to one tree.
   */
  public ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imAppLogo, @NonNull RelativeLayout llPrb,
      @NonNull LottieAnimationView lottieProgress, @NonNull AppCompatTextView tvAppName) {
    this.rootView = rootView;
    this.imAppLogo = imAppLogo;
    this.llPrb = llPrb;
    this.lottieProgress = lottieProgress;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params in the XML are not resolved against a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent. Attaching is done
    // by hand below. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break leaves the block with id holding the last ID tried, which is the one named in the
    // exception. Reaching the end of the checks returns from inside the block, so the throw runs
    // only when a view is missing.
    missingId: {
      id = R.id.im_app_logo;
      AppCompatImageView imAppLogo = BillingClientHelper.findChildViewById(rootView, id);
      if (imAppLogo == null) {
        break missingId;
      }

      id = R.id.ll_app_name;
      LinearLayout llAppName = BillingClientHelper.findChildViewById(rootView, id);
      if (llAppName == null) {
        break missingId;
      }

      id = R.id.ll_prb;
      RelativeLayout llPrb = BillingClientHelper.findChildViewById(rootView, id);
      if (llPrb == null) {
        break missingId;
      }

      id = R.id.lottie_progress;
      LottieAnimationView lottieProgress = BillingClientHelper.findChildViewById(rootView, id);
      if (lottieProgress == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      AppCompatTextView tvAppName = BillingClientHelper.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, imAppLogo, llPrb, lottieProgress,
          tvAppName);
    }
    // getResourceName gives the full name. If the first lookup fails, this is
    // alravio.free.vpn.proxy:id/im_app_logo, which is appended to the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
