/*
 * Inflates or wraps the activity_more_settings layout and exposes, over a LinearLayout root, the
 * back button, the about and language rows, six setting rows and four text views as final fields.
 * bind checks far more IDs than it keeps: arrows, icon images, frames and row labels are looked up
 * and cast so that a layout lacking any of them fails, yet they are dropped once the instance is
 * built. Lookups run in alphabetical order of ID name, and the first absent one is named in the
 * thrown NullPointerException.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityMoreSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The back button is held as AppCompatImageView. bind throws ClassCastException if the view
   * inflated under im_more_settings_back is a plain ImageView.
   */
  @NonNull
  public final AppCompatImageView imMoreSettingsBack;

  /**
   * The about and language rows are ConstraintLayouts. Their arrows and icons are checked during
   * bind but not stored here.
   */
  @NonNull
  public final ConstraintLayout llAbout;

  @NonNull
  public final ConstraintLayout llLanguage;

  /**
   * Each of the six rl_ rows is stored as a RelativeLayout, from battery through share.
   */
  @NonNull
  public final RelativeLayout rlBattery;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlDeleteAccount;

  @NonNull
  public final RelativeLayout rlNetworkSolution;

  @NonNull
  public final RelativeLayout rlRateUs;

  @NonNull
  public final RelativeLayout rlShare;

  /**
   * tv_app_language and tv_app_version are plain TextView fields, so any TextView subclass in the
   * layout satisfies them.
   */
  @NonNull
  public final TextView tvAppLanguage;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Of the AppCompatTextView labels checked in bind, only tv_language and tv_red are kept as
   * fields.
   */
  @NonNull
  public final AppCompatTextView tvLanguage;

  @NonNull
  public final AppCompatTextView tvRed;

  /**
   * The constructor just stores its fourteen arguments. None is checked here, so the presence
   * guarantees hold only for instances made by bind.
   */
  public ActivityMoreSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imMoreSettingsBack, @NonNull ConstraintLayout llAbout,
      @NonNull ConstraintLayout llLanguage, @NonNull RelativeLayout rlBattery,
      @NonNull RelativeLayout rlContactUs, @NonNull RelativeLayout rlDeleteAccount,
      @NonNull RelativeLayout rlNetworkSolution, @NonNull RelativeLayout rlRateUs,
      @NonNull RelativeLayout rlShare, @NonNull TextView tvAppLanguage,
      @NonNull TextView tvAppVersion, @NonNull AppCompatTextView tvLanguage,
      @NonNull AppCompatTextView tvRed) {
    this.rootView = rootView;
    this.imMoreSettingsBack = imMoreSettingsBack;
    this.llAbout = llAbout;
    this.llLanguage = llLanguage;
    this.rlBattery = rlBattery;
    this.rlContactUs = rlContactUs;
    this.rlDeleteAccount = rlDeleteAccount;
    this.rlNetworkSolution = rlNetworkSolution;
    this.rlRateUs = rlRateUs;
    this.rlShare = rlShare;
    this.tvAppLanguage = tvAppLanguage;
    this.tvAppVersion = tvAppVersion;
    this.tvLanguage = tvLanguage;
    this.tvRed = tvRed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the flag below decides, while the parent still shapes
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_more_settings, parent, false);
    if (attachToParent) {
      // Passing true with a null parent makes this line throw a NullPointerException before any
      // view check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.about_arrow;
      // about_arrow heads the alphabetical sequence. It is looked up only so that its absence
      // aborts the bind, and the reference is not kept.
      AppCompatImageView aboutArrow = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (aboutArrow == null) {
        break missingId;
      }

      id = R.id.fl_battery;
      // The FrameLayout casts here and for fl_language mean a container of another type under
      // these IDs throws ClassCastException instead of reaching the missing-view report.
      FrameLayout flBattery = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flBattery == null) {
        break missingId;
      }

      id = R.id.fl_language;
      FrameLayout flLanguage = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flLanguage == null) {
        break missingId;
      }

      id = R.id.im_battery;
      // The icon images from im_battery to im_share are required and cast to AppCompatImageView,
      // but all except im_more_settings_back are dropped.
      AppCompatImageView imBattery = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imBattery == null) {
        break missingId;
      }

      id = R.id.im_contact_us;
      AppCompatImageView imContactUs = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imContactUs == null) {
        break missingId;
      }

      id = R.id.im_delete_account;
      AppCompatImageView imDeleteAccount = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imDeleteAccount == null) {
        break missingId;
      }

      id = R.id.im_language;
      AppCompatImageView imLanguage = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imLanguage == null) {
        break missingId;
      }

      id = R.id.im_more_settings_back;
      // Among the im_ images, this back button is the only one kept in the binding.
      AppCompatImageView imMoreSettingsBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imMoreSettingsBack == null) {
        break missingId;
      }

      id = R.id.im_network_solution;
      AppCompatImageView imNetworkSolution = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imNetworkSolution == null) {
        break missingId;
      }

      id = R.id.im_rate_us;
      AppCompatImageView imRateUs = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imRateUs == null) {
        break missingId;
      }

      id = R.id.im_share;
      AppCompatImageView imShare = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imShare == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      AppCompatImageView languageArrow = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      id = R.id.ll_about;
      // The about and language rows must be ConstraintLayouts; these two references are kept.
      ConstraintLayout llAbout = (ConstraintLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_language;
      ConstraintLayout llLanguage = (ConstraintLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.rl_battery;
      // The rl_ rows are all required as RelativeLayouts and are all retained.
      RelativeLayout rlBattery = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlBattery == null) {
        break missingId;
      }

      id = R.id.rl_contact_us;
      RelativeLayout rlContactUs = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rl_delete_account;
      RelativeLayout rlDeleteAccount = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rl_network_solution;
      RelativeLayout rlNetworkSolution = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlNetworkSolution == null) {
        break missingId;
      }

      id = R.id.rl_rate_us;
      RelativeLayout rlRateUs = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlRateUs == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.tv_app_language;
      // These two text views are cast to TextView, so AppCompat and plain text views both pass.
      TextView tvAppLanguage = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvAppLanguage == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      // The row labels from tv_battery onward must be AppCompatTextView. Labels such as tv_battery
      // and tv_share are verified but not stored.
      AppCompatTextView tvBattery = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      AppCompatTextView tvContactUs = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      AppCompatTextView tvDeleteAccount = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_language;
      AppCompatTextView tvLanguage = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_network_solution;
      AppCompatTextView tvNetworkSolution = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvNetworkSolution == null) {
        break missingId;
      }

      id = R.id.tv_rate_us;
      AppCompatTextView tvRateUs = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvRateUs == null) {
        break missingId;
      }

      id = R.id.tv_red;
      // tv_red is one of the two labels passed on to the constructor.
      AppCompatTextView tvRed = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvRed == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every child
      // check has already passed.
      return new ActivityMoreSettingsBinding((LinearLayout) rootView, imMoreSettingsBack, llAbout,
          llLanguage, rlBattery, rlContactUs, rlDeleteAccount, rlNetworkSolution, rlRateUs, rlShare,
          tvAppLanguage, tvAppVersion, tvLanguage, tvRed);
    }
    // id names the first lookup that returned null. If im_share and tv_red are both absent, only
    // im_share is reported, because the alphabetical order reaches it first. A layout lacking only
    // tv_share passes every earlier check and is reported as package:id/tv_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
