/*
 * Binds the layout_battery_plan layout, whose root is a ScrollView, and exposes a check box, a
 * close image and three text views under it: tv_cb_battery, tv_go_to_settings and tv_how_does.
 * inflate inflates that layout and passes it to bind, which finds the five children in declaration
 * order and constructs the binding only when all are present. A missing child ends the labeled
 * block early, and the exception names it by its resource name.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class LayoutBatteryPlanBinding implements ViewBinding {
  /**
   * ScrollView accepts a single direct child, so the bound views live inside that child rather
   * than directly under the root.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox cbBattery;

  @NonNull
  public final AppCompatImageView imBatteryClose;

  @NonNull
  public final AppCompatTextView tvCbBattery;

  @NonNull
  public final AppCompatTextView tvGoToSettings;

  @NonNull
  public final AppCompatTextView tvHowDoes;

  /**
   * Assigns all six views unchecked, so callers that skip bind must ensure non-null values
   * themselves.
   */
  public LayoutBatteryPlanBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox cbBattery, @NonNull AppCompatImageView imBatteryClose,
      @NonNull AppCompatTextView tvCbBattery, @NonNull AppCompatTextView tvGoToSettings,
      @NonNull AppCompatTextView tvHowDoes) {
    this.rootView = rootView;
    this.cbBattery = cbBattery;
    this.imBatteryClose = imBatteryClose;
    this.tvCbBattery = tvCbBattery;
    this.tvGoToSettings = tvGoToSettings;
    this.tvHowDoes = tvHowDoes;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatteryPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the ScrollView root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatteryPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching through addView requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_battery_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatteryPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_battery;
      // The cast is to AppCompatCheckBox, so a plain CheckBox with this id throws
      // ClassCastException instead of the missing-view error.
      AppCompatCheckBox cbBattery = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbBattery == null) {
        break missingId;
      }

      id = R.id.im_battery_close;
      AppCompatImageView imBatteryClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imBatteryClose == null) {
        break missingId;
      }

      id = R.id.tv_cb_battery;
      AppCompatTextView tvCbBattery = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCbBattery == null) {
        break missingId;
      }

      id = R.id.tv_go_to_settings;
      AppCompatTextView tvGoToSettings = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGoToSettings == null) {
        break missingId;
      }

      id = R.id.tv_how_does;
      AppCompatTextView tvHowDoes = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHowDoes == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ScrollView surfaces only after all five
      // children were found.
      return new LayoutBatteryPlanBinding((ScrollView) rootView, cbBattery, imBatteryClose,
          tvCbBattery, tvGoToSettings, tvHowDoes);
    }
    // A layout missing tv_go_to_settings and tv_how_does reports only id/tv_go_to_settings, the
    // first of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
