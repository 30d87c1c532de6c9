/*
 * Binds the activity_holiday_promotion layout through ViewBinding. bind requires sixteen children
 * to exist in a fixed order: fifteen AppCompatTextViews, among them but_buy_now and the day, hour,
 * minute and second labels, plus one LinearLayout price container. It keeps only the LinearLayout
 * root. The inflate overloads call bind on the inflated tree, so any absent id stops creation with
 * an exception naming it.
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

public final class ActivityHolidayPromotionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds only the root; the constructor takes no child views.
   */
  public ActivityHolidayPromotionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHolidayPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHolidayPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated layout rather than parent, so bind receives the
    // right root; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_holiday_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHolidayPromotionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // A null lookup breaks out with id left on the failing id. For example, if the first fourteen
    // lookups succeed and tv_seconds returns null, the message names tv_seconds, and tv_unit is
    // never looked up.
    missingId: {
      id = R.id.but_buy_now;
      AppCompatTextView butBuyNow = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (butBuyNow == null) {
        break missingId;
      }

      id = R.id.ll_promotion_price;
      // The result is cast to LinearLayout; a non-null view of another class under this id throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout llPromotionPrice = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llPromotionPrice == null) {
        break missingId;
      }

      id = R.id.tv_billed_one;
      AppCompatTextView tvBilledOne = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvBilledOne == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AppCompatTextView tvClose = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_days;
      AppCompatTextView tvDays = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_discount_price;
      AppCompatTextView tvDiscountPrice = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_discount_unit;
      AppCompatTextView tvDiscountUnit = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvDiscountUnit == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      AppCompatTextView tvHours = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      AppCompatTextView tvMinutes = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tv_off;
      AppCompatTextView tvOff = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_one_year;
      AppCompatTextView tvOneYear = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvOneYear == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_promotion_price;
      AppCompatTextView tvPromotionPrice = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPromotionPrice == null) {
        break missingId;
      }

      id = R.id.tv_refund_guarantee;
      AppCompatTextView tvRefundGuarantee = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvRefundGuarantee == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      AppCompatTextView tvSeconds = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Every child checked above is discarded; the root must be a LinearLayout, or the cast
      // throws.
      return new ActivityHolidayPromotionBinding((LinearLayout) rootView);
    }
    // The int id from the failed step is turned into its resource name so the exception names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
